/*
 * Announces the service through Android's NsdManager. Each setter updates the base field and also
 * the one NsdServiceInfo, so they must be called before start. startService registers that info
 * with a single RegistrationListener, which calls startServer on success and onError on failure.
 * stopService unregisters with the same listener, and the stop callback fires whether
 * unregistration succeeds or fails.
 */
package com.obvezo.discovery;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import java.net.InetAddress;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NativeAnnouncer extends ServiceAnnouncer {

	private Context context;
	private NsdManager nsdManager;
	private NsdServiceInfo serviceInfo;
	private NsdManager.RegistrationListener registrationListener;
	
	private final static String TAG = NativeAnnouncer.class.toString();
	
	public NativeAnnouncer(Context context) {
		this.context = context;
		nsdManager = (NsdManager)this.context.getSystemService(Context.NSD_SERVICE);
		serviceInfo = new NsdServiceInfo();
		
		createListener();
	}
	
	private void createListener() {
		registrationListener = new NsdManager.RegistrationListener() {			
			@Override
			public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
				stopListener.onStopped();
			}			
			@Override
			public void onServiceRegistered(NsdServiceInfo serviceInfo) {
				// The system may change the name to avoid a clash on the network, so the name that
				// was actually registered is copied back over the one that was set.
				NativeAnnouncer.this.name = serviceInfo.getServiceName();
				listener.startServer();
			}			
			@Override
			public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
				// Failure also ends in onStopped, so a caller waiting for stop is still told.
				stopListener.onStopped();
			}			
			@Override
			public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
				listener.onError();
			}
		};
	}
	
	@Override
	public void startService() {
		nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
	}
	
	@Override
	public void setPort(int port) {
		super.setPort(port);
		// Reads the field that super just set, so the base value and the NSD value always match.
		serviceInfo.setPort(this.port);
	}
	
	@Override
	public void setName(String name) {
		super.setName(name);
		serviceInfo.setServiceName(this.name);
	}
	
	@Override
	public void setAddress(InetAddress address) {
		super.setAddress(address);
		serviceInfo.setHost(this.address);
	}
	
	@Override
	public void stopService() {
		nsdManager.unregisterService(registrationListener);
	}

	@Override
	public void setType(String type) {
		super.setType(type);
		serviceInfo.setServiceType(this.type);
	}

}
