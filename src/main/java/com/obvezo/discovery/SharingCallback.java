/*
 * Start outcome of an announcer: startServer after registration succeeds, onError when it fails.
 */
package com.obvezo.discovery;

public interface SharingCallback {
	public void startServer();
	public void onError();
}
