/*
 * Base for a discovered peer. Subclasses supply name, address and port, and resolve reports
 * through the stored ResolveListener. equals, hashCode and toString all use the name alone, so two
 * peers with the same name count as one, and list lookups match on name.
 */
package com.obvezo.discovery;

import java.net.InetAddress;

public abstract class ServiceInfo {

	protected ResolveListener listener;
	
	public abstract String getName();
	public abstract InetAddress getAddress();
	public void setListener(ResolveListener listener) {this.listener = listener;}
	public abstract void resolve();
	public abstract int getPort();
	public ResolveListener getListener() {return listener;}

	@Override 
	public boolean equals (Object other) {
		boolean isEqual = false;

		if ((other != null) && (other == this)) {
			isEqual = true;
		} else if ((other != null) && (other instanceof ServiceInfo)) {
			ServiceInfo that = (ServiceInfo)other;
			// The == check covers both names being null. Otherwise this name must be non-null and
			// equal to the other name.
			isEqual = ((this.getName() == that.getName()) || 
					((this.getName() != null) && this.getName().equals(that.getName())));
		}

		return isEqual;
	}

	@Override 
	public int hashCode() {
		// Requires a non-null name, unlike equals.
		return this.getName().hashCode();
	}

	@Override
	public String toString() {
		return this.getName();
	}
	
}
