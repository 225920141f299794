/*
 * Told by a browser each time a peer is added to or removed from its list.
 */
package com.obvezo.discovery;

public interface ServiceListener {
	public void onServiceAdded(ServiceInfo peer);
	public void onServiceRemoved(ServiceInfo peer);
}
