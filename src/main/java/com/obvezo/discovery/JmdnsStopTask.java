package com.obvezo.discovery;

import android.os.AsyncTask;

import java.io.IOException;

import javax.jmdns.JmDNS;

public class JmdnsStopTask extends AsyncTask<Object, Object, Void> {

	private CompletionListener listener;
	
	/**
	 * Params are the JmDNS, which may be null, and the listener. The JmDNS is closed after its
	 * services are unregistered. The listener is notified even when there was nothing to
	 * unregister.
	 */
	protected Void unregisterAll(Object... params) {
		
		JmDNS jmdns = (JmDNS)params[0];
		listener = (CompletionListener)params[1];		
		if (jmdns != null) {
			jmdns.unregisterAllServices();
			try {
				jmdns.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
					
		return null;
	}
	
	protected void notifyListener(Void ignore) {
		listener.onCompleted();
	}
	
	@Override
	protected Void doInBackground(Object... params) {
		return unregisterAll(params);
	}
	
	/**
	 * Runs on the main thread.
	 */
	@Override
	protected void onPostExecute(Void ignore) {
		notifyListener(ignore);
	}
}
