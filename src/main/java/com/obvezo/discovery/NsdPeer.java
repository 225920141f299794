package com.obvezo.discovery;

import android.annotation.TargetApi;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import java.net.InetAddress;

/**
 * Wraps an NsdServiceInfo. Host and port are filled in only after resolve succeeds.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NsdPeer extends ServiceInfo {

	NsdServiceInfo serviceInfo;
	private NsdManager nsdManager;

	private final static String TAG = NsdPeer.class.toString();
	
	public NsdPeer(NsdServiceInfo serviceInfo, NsdManager nsdManager) {
		this.nsdManager = nsdManager;
		this.serviceInfo = serviceInfo;
	}

	@Override
	public String getName() {
		return serviceInfo.getServiceName();
	}

	@Override
	public InetAddress getAddress() {
		return serviceInfo.getHost();
	}

	@Override
	public int getPort() {
		return serviceInfo.getPort();
	}

	@Override
	public void resolve() {
		// The resolved host and port are copied into the stored info so that getAddress and
		// getPort reflect them. A failure is reported too, unless another resolution of this peer
		// is already running: that one reports for both.
		nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {		
			@Override
			public void onServiceResolved(NsdServiceInfo serviceInfo) {
				NsdPeer.this.serviceInfo.setHost(serviceInfo.getHost());
				NsdPeer.this.serviceInfo.setPort(serviceInfo.getPort());
				NsdPeer.this.listener.onResolved(serviceInfo.getHost(), serviceInfo.getPort());
			}			
			@Override
			public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
				if (errorCode != NsdManager.FAILURE_ALREADY_ACTIVE)
					NsdPeer.this.listener.onFailed();
			}
		});
	}
}
