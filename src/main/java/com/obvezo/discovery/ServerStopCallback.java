/*
 * Told when an announcer's stop finishes, whether or not unregistering succeeded.
 */
package com.obvezo.discovery;

public interface ServerStopCallback {
	public void onStopped();
}
