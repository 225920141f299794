package com.obvezo.discovery;

import android.content.Context;
import android.os.StrictMode;

import com.obvezo.utils.FileUtils;

import java.util.ArrayList;

/**
 * Base for discovering peers of one service type. After setListener, start stores the type,
 * acquires the multicast lock and calls startBrowsing, and stop calls stopBrowsing and then
 * releases the lock. Subclasses add found peers to the shared peers list, report them through
 * browserListener and look them up by name with findPeer.
 */
public abstract class ServiceBrowser {

	protected Context context;
	protected ServiceListener browserListener;
	protected String serviceType;
	
	/**
	 * Raw list holding ServiceInfo objects. Because equality is by name, remove takes out the
	 * first peer with that name.
	 */
	protected ArrayList peers;
	
	public ServiceBrowser(Context context) {
		if (FileUtils.isDebugMode()) {
			// Allows blocking network calls on the current thread
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}	
		
		peers = new ArrayList();
		this.context = context;
	}
	
	public abstract void startBrowsing();
	public abstract void stopBrowsing();
	
	public void setListener(ServiceListener listener) {this.browserListener = listener;}
	public void start(String serviceType) {
		this.serviceType = serviceType;
		NetworkUtils.acquireLock(context);
		startBrowsing();		
	}	
	/**
	 * Scans the whole list, so the last peer with that name wins. Returns null when none match.
	 */
	public ServiceInfo findPeer(String name) {
		ServiceInfo peer = null;
		
		for (Object listObject : peers) {
			ServiceInfo sv = (ServiceInfo)listObject; 

			if (sv.getName().equals(name)) {
				peer = sv;
			}
		}
		
		return peer;
	}
	public void stop() {
		stopBrowsing();
		NetworkUtils.releaseLock();
	}
	public ArrayList getPeers() {
		return peers;
	}
}
