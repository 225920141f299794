/*
 * Lists the states a server passes through, with a separate error state.
 */
package com.obvezo.protocol;

public enum ServerState {
	
	STARTING,
	
	STARTED,
	
	STOPPING,
	
	STOPPED,
	
	ERROR;
}
