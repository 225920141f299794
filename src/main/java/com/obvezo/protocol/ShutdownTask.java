/*
 * Closes a Netty channel group and releases the server channel factory on a background thread,
 * then notifies a listener on the main thread. execute() must get, in order, the factory, the
 * group and the listener.
 */
package com.obvezo.protocol;

import android.os.AsyncTask;

import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

public class ShutdownTask extends AsyncTask<Object, Void, Void> {
	private ShutdownListener listener;
	
	protected Void shutdown(Object... args) {
		NioServerSocketChannelFactory channelFactory = (NioServerSocketChannelFactory) args[0];
		ChannelGroup allChannels = (ChannelGroup) args[1];
		// Kept in a field because onPostExecute() needs it later.
		listener = (ShutdownListener) args[2];
		
		// Waits for every channel to close before the factory's threads are released.
		allChannels.close().awaitUninterruptibly();
		channelFactory.releaseExternalResources();
		
		return null;
	}
	
	protected void onShutdownFinished(Void result) {
		listener.onShutdown();
	}

	@Override
	protected Void doInBackground(Object... args) {
		return shutdown(args);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onShutdownFinished(result);
	}
}
