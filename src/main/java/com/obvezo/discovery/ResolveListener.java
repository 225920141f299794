package com.obvezo.discovery;

import java.net.InetAddress;

/**
 * Receives the peer's address and port once resolve completes.
 */
public interface ResolveListener {
	public void onResolved(InetAddress address, int port);
}
