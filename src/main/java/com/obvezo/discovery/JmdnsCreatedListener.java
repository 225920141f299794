/*
 * Receives the instance that JmdnsCreateTask created, or null on failure.
 */
package com.obvezo.discovery;

import javax.jmdns.JmDNS;

public interface JmdnsCreatedListener {
	public void onCreated(JmDNS jmdns);
}
