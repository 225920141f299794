package com.obvezo.discovery;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class FixedPeer extends ServiceInfo {

	private String name;
	private int port;
	private InetAddress address;
	
	public FixedPeer(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public InetAddress getAddress() {
		return address;
	}

	@Override
	public int getPort() {
		return port;
	}

	/**
	 * Resolves synchronously to loopback port 1000, or to null and 0 if the lookup fails. Set the
	 * listener before calling this.
	 */
	@Override
	public void resolve() {
		try {
			address = InetAddress.getByName("127.0.0.1");
			port = 1000;
		} catch (UnknownHostException e) {
			address = null;
			port = 0;
		}		
		listener.onResolved(address, port);		 
	}

}
