/*
 * Callback that ShutdownTask calls on the main thread once shutdown is done.
 */
package com.obvezo.protocol;

public interface ShutdownListener {
	public void onShutdown();
}
