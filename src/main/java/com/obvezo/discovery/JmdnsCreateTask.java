/*
 * Creates a JmDNS instance bound to an address and registers one service on a background thread.
 * It then passes the instance, or null if either step threw IOException, to a JmdnsCreatedListener
 * on the UI thread. Params are positional: service info, address and listener.
 */
package com.obvezo.discovery;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class JmdnsCreateTask extends AsyncTask<Object, Object, JmDNS> {

	private JmdnsCreatedListener listener;
	
	protected JmDNS createJmdns(Object... params) {
		ServiceInfo info = (ServiceInfo)params[0];
		InetAddress address = (InetAddress)params[1];
		// Kept in a field because onPostExecute receives only the result, not the params.
		listener = (JmdnsCreatedListener)params[2];
		
		JmDNS jmdns;
		try { 
			jmdns = JmDNS.create(address); 
			jmdns.registerService(info);
		} catch (IOException ex) { 
			jmdns = null;
		}
		
		return jmdns;
	}
	
	protected void notifyListener(JmDNS jmdns) {
		listener.onCreated(jmdns);
	}
	
	@Override
	protected JmDNS doInBackground(Object... params) {
		return createJmdns(params);
	}
	
	@Override
	protected void onPostExecute(JmDNS jmdns) {
		notifyListener(jmdns);
	}
}
