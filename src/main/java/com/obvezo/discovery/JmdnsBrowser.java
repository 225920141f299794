/*
 * Browses for mDNS services of the inherited service type with JmDNS and mirrors them into the
 * inherited peer list. JmDNS is created on the local Wi-Fi address first, and then one listener is
 * built and kept, so startBrowsing and stopBrowsing register and unregister the same object. Added
 * events create a JmdnsPeer and tell the browser listener. Resolved events fill that peer's info
 * and tell its own listener. Removed events drop it and tell the browser listener.
 */
package com.obvezo.discovery;

import android.content.Context;

import java.io.IOException;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

public class JmdnsBrowser extends ServiceBrowser {

	/**
	 * Kept in a field because removeServiceListener matches the exact listener instance that was
	 * added.
	 */
	private ServiceListener listener;
	JmDNS jmdns;
	
	private final static String TAG = JmdnsBrowser.class.toString();
	
	/**
	 * JmDNS is bound to the Wi-Fi address at construction and throws IOException if creation
	 * fails.
	 */
	public JmdnsBrowser(Context context) throws IOException {
		super(context);
	
		jmdns = JmDNS.create(NetworkUtils.getLocalAddress(context));
		createListener();
	}
	
	private void createListener() {
		listener = new ServiceListener() {
			public void serviceResolved(ServiceEvent serviceEvent) {
				// Expects that serviceAdded already listed this name. Only the first reported
				// address is passed on.
				JmdnsPeer peer = (JmdnsPeer)findPeer(serviceEvent.getName());
				peer.setInfo(serviceEvent.getInfo());
				peer.getListener().onResolved(serviceEvent.getInfo().getInetAddresses()[0], 
						serviceEvent.getInfo().getPort());
			}
			public void serviceRemoved(ServiceEvent serviceEvent) {
				// The peer passed on is null if the name was never added.
				ServiceInfo peer = findPeer(serviceEvent.getName());
				peers.remove(peer);
				browserListener.onServiceRemoved(peer);
			}
			public void serviceAdded(ServiceEvent serviceEvent) {
				JmdnsPeer peer = new JmdnsPeer(serviceEvent, jmdns);
				peers.add(peer);
				browserListener.onServiceAdded(peer);
			}
		};
	}
		
	public void startBrowsing() {		
		// Add and remove must use the same ".local." suffixed type for the listener to match.
		jmdns.addServiceListener(serviceType + ".local.", listener);
	}	
	
	public void stopBrowsing() {
		jmdns.removeServiceListener(serviceType + ".local.", listener);
	}	

}
