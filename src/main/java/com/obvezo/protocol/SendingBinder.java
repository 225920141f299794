/*
 * Android Binder that hands the SendingManager given at construction to whoever obtains it.
 */
package com.obvezo.protocol;

import android.os.Binder;

public class SendingBinder extends Binder {
    
    final SendingManager manager;
    
    public SendingBinder(SendingManager manager) {
        super();
        
        this.manager = manager;
    }
    
    public SendingManager getManager() {
        return manager;
    }
    
}
