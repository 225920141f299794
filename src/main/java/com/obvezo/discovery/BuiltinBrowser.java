package com.obvezo.discovery;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BuiltinBrowser extends ServiceBrowser {

	private final static String TAG = BuiltinBrowser.class.toString();
	
	private NsdManager.DiscoveryListener discoveryListener;
	
	/**
	 * Field initializers run after super(context), so context is already set here.
	 */
	NsdManager nsdManager = (NsdManager)context.getSystemService(Context.NSD_SERVICE);
	
	
	public BuiltinBrowser(Context context) {
		super(context);
		
		createListener();
	}
	
	private void createListener() {
		discoveryListener = new NsdManager.DiscoveryListener() {			
			@Override
			public void onStopDiscoveryFailed(String serviceType, int errorCode) {
				// The system has already dropped the listener, so there is nothing left to stop.
				discoveryListener = null;
			}			
			@Override
			public void onStartDiscoveryFailed(String serviceType, int errorCode) {
				// The system has already dropped the listener, so stopBrowsing has nothing to stop.
				discoveryListener = null;
			}			
			@Override
			public void onServiceLost(NsdServiceInfo serviceInfo) {
				// Peers are matched by service name. The peer is null if the name is unknown.
				ServiceInfo peer = findPeer(serviceInfo.getServiceName());
				peers.remove(peer);
				browserListener.onServiceRemoved(peer);
			}			
			@Override
			public void onServiceFound(NsdServiceInfo serviceInfo) {
				// Each found service is appended, so a name found twice appears twice in peers.
				NsdPeer peer = new NsdPeer(serviceInfo, nsdManager);
				peers.add(peer);
				browserListener.onServiceAdded(peer);
			}			
			@Override
			public void onDiscoveryStopped(String serviceType) {
				
			}			
			@Override
			public void onDiscoveryStarted(String serviceType) {
				
			}
		};
	} 
	
	/**
	 * The type is passed as given, without the ".local." suffix that JmdnsBrowser adds.
	 */
	public void startBrowsing() {		
		nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
	}	
	
	public void stopBrowsing() {
		if (discoveryListener != null)
			nsdManager.stopServiceDiscovery(discoveryListener);
	}	

}
