/*
 * Announces the service through JmDNS on a background task. startService builds a JmDNS record
 * from the type plus ".local.", the name and the port, and JmdnsCreateTask binds a JmDNS instance
 * to the set address and registers it. The listener then gets onError when creation failed, or
 * startServer once the instance is kept for stopping. stopService hands that instance to
 * JmdnsStopTask and reports stopped after it finishes.
 */
package com.obvezo.discovery;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class FallbackAnnouncer extends ServiceAnnouncer {

	private final static String TAG = FallbackAnnouncer.class.toString();
	
	private ServiceInfo serviceInfo;
	JmDNS jmdns;
	
	public FallbackAnnouncer() {
				
	}
	
	@Override
	public void startService() {
		serviceInfo = ServiceInfo.create(type + ".local.", name, port, "");
		new JmdnsCreateTask().execute(serviceInfo, address, new JmdnsCreatedListener() {
			public void onCreated(JmDNS jmdns) {
				if (jmdns == null) {
					listener.onError();
				} else {
					FallbackAnnouncer.this.jmdns = jmdns;
					listener.startServer();
				}				
			}
		});
	}

	@Override
	public void stopService() {
		new JmdnsStopTask().execute(jmdns, new CompletionListener() {
			public void onCompleted() {
				stopListener.onStopped();
			}
		});
	}

}
