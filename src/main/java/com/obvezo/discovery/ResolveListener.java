package com.obvezo.discovery;

import java.net.InetAddress;

/**
 * Receives the peer's address and port once resolve completes, or hears that it failed.
 */
public interface ResolveListener {
	public void onResolved(InetAddress address, int port);
	public void onFailed();
}
