/*
 * Base for announcing this device's service. Callers set port, name, type and address, then call
 * start with a SharingCallback and later stop with a ServerStopCallback. Each of start and stop
 * stores its callback before calling the subclass hook, because the hooks report through those
 * fields.
 */
package com.obvezo.discovery;

import java.net.InetAddress;

public abstract class ServiceAnnouncer {
	
	protected int port;
	protected String name, type;
	protected InetAddress address;
	protected SharingCallback listener;
	protected ServerStopCallback stopListener;
	
	public void setPort(int port) {this.port = port;}
	public void start(SharingCallback listener) {
		this.listener = listener;
		startService();
	}
	public void stop(ServerStopCallback listener) {
		this.stopListener = listener;	
		stopService();
	}
	
	public abstract void startService();
	public abstract void stopService();
	public void setName(String name) {this.name = name;}
	public void setAddress(InetAddress address) {this.address = address;}
	public void setType(String type) {
		this.type = type;
	}
	
}
