/*
 * Browses without any network: starting adds four FixedPeer entries with fixed names to the shared
 * list and reports every peer in that list to the listener at once, while stopping does nothing.
 */
package com.obvezo.discovery;

import android.content.Context;

public class EmulatedBrowser extends ServiceBrowser {

	private final static String TAG = EmulatedBrowser.class.toString();
	
	public EmulatedBrowser(Context context) {
		super(context);
		
	}

	@Override
	public void startBrowsing() {
		peers.add(new FixedPeer("iPhone"));
		peers.add(new FixedPeer("iPad"));
		peers.add(new FixedPeer("Android"));
		peers.add(new FixedPeer("iMac"));
	
		// Reports the whole list, so calling start again appends the four names a second time and
		// reports them all again.
		for (Object listObject : peers) {
			ServiceInfo sv = (ServiceInfo)listObject; 
			browserListener.onServiceAdded(sv);
		}
	}

	@Override
	public void stopBrowsing() {
		
	}
	
}
