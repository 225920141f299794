/*
 * Binder that carries one SharingManager and returns it to whoever holds the binder.
 */
package com.obvezo.protocol;

import android.os.Binder;

public class SharingBinder extends Binder {
	final SharingManager manager;
	
	public SharingBinder(SharingManager manager) {
		this.manager = manager;
	}
	
	public SharingManager getManager() {
		return manager;
	}
}
