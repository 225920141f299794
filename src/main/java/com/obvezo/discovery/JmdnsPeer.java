/*
 * Peer found by JmDNS and named by its discovery event. resolve only asks JmDNS for the service
 * details by type and name. Address and port come only from the info passed to setInfo: getAddress
 * returns null until then, and getPort needs it.
 */
package com.obvezo.discovery;

import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;

public class JmdnsPeer extends ServiceInfo {

	private JmDNS jmdns;
	private javax.jmdns.ServiceInfo info;
	private ServiceEvent event;
	
	public JmdnsPeer(ServiceEvent event, JmDNS jmdns) {
		this.jmdns = jmdns;
		this.event = event;
	}
	
	@Override
	public String getName() {
		return event.getName();
	}
	
	public void setInfo(javax.jmdns.ServiceInfo info) {
		this.info = info;
	}

	@Override
	public InetAddress getAddress() {
		InetAddress address = null;		
		if (info != null) {
			if (info.getInetAddresses() != null) {
				if (info.getInetAddresses().length > 0) {
					// Only the first address is used; a null or empty array leaves the result
					// null.
					address = info.getInetAddresses()[0];
				}
			}		
		}
		
		return address;
	}

	@Override
	public int getPort() {
		return info.getPort();
	}

	@Override
	public void resolve() {		
		jmdns.requestServiceInfo(event.getType(), event.getName());
	}

}
