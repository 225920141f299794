/*
 * An Android service that receives items from peers: configureServer builds a Netty server in
 * which every accepted connection gets its own ProtocolDecoder and FileReceiveHandler, then starts
 * an announcer for "_dsfs._tcp" on port 11031, and the announcer's startServer callback binds the
 * port. The state goes from STOPPED through STARTING to STARTED, through STOPPING back to STOPPED
 * on shutdown, or to ERROR on a failure; started, stopped and error are broadcast as intents.
 * Handlers call back here to count connections, resolve receive directories under the root and
 * announce what arrived.
 */
package com.obvezo.protocol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.HeapChannelBufferFactory;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.jboss.netty.handler.codec.string.StringEncoder;
import org.jboss.netty.util.CharsetUtil;

import com.obvezo.discovery.FallbackAnnouncer;
import com.obvezo.discovery.NativeAnnouncer;
import com.obvezo.discovery.NetworkUtils;
import com.obvezo.discovery.ServerStopCallback;
import com.obvezo.discovery.ServiceAnnouncer;
import com.obvezo.discovery.SharingCallback;

public class SharingManager extends Service implements SharingCallback, ShutdownListener {
	private final static String TAG = SharingManager.class.toString();
	
	/**
	 * Holds the bound server channel so ShutdownTask can close it together with the factory.
	 */
	static final ChannelGroup ALL_CHANNELS = new DefaultChannelGroup("FileTransfer");
	ChannelFactory channelFactory;
	private ServerBootstrap bootstrap;
	private InetAddress localAddress;
	private String serviceName;
	private ServiceAnnouncer announcer;
	/**
	 * Number of open receiving connections, kept by FileReceiveHandler's connect and close
	 * callbacks.
	 */
	private int activeTransfers;
	private String rootDirectory;
	
	private boolean useBonjour;
	private ServerState state;
	
	private final IBinder binder = new SharingBinder(this);
	
	public void setRootDirectory(String path) {
		rootDirectory = path;
	}
	
	public String getReceiveDirectory(String relativePath) {
		// Example: with root /r, "a/b" gives /r/a/b, created if missing, while "../x"
		// canonicalises to /x, outside the root, and throws IllegalArgumentException, which the
		// receive handler sends back as an error; an I/O error while canonicalising is treated the
		// same.
		File directory = new File(getRootDirectory(), relativePath);
		try {
			if (!isWithin(new File(getRootDirectory(), ""), directory))
				throw new IllegalArgumentException(relativePath);
		} catch (IOException e) {
			throw new IllegalArgumentException(relativePath, e);
		}
		// Failed creation shows up later: finishDirectory checks that the path is a directory, and
		// finishFile's move throws.
		directory.mkdirs();
		return directory.getPath();
	}
	
	/**
	 * Same canonical-prefix check as in FileReceiveHandler.
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
	
	public String getRootDirectory() {
		return rootDirectory;
	}
	
	public void setServiceName(String name) {
		serviceName = name;
	}
	
	public void setUseBonjour(boolean use) {
		useBonjour = use;
	}
	
	public boolean getUseBonjour() {
		return useBonjour;
	}

	@Override
	public void onCreate() {
		setState(ServerState.STOPPED);
	}

	public void configureServer() {

		// Only a stopped server is configured; in any other state the call does nothing.
		if (getState() == ServerState.STOPPED) {
			setState(ServerState.STARTING);

			// Resetting to zero broadcasts RECEIVING_STOPPED if transfers were still counted.
			setActiveTransfers(0);

			// Creates the ChannelFactory
			channelFactory = new NioServerSocketChannelFactory(
				Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool());
			bootstrap = new ServerBootstrap(channelFactory); 
			
			// Create the ChannelPipeline
			bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
				public ChannelPipeline getPipeline() {
					// Inbound events reach ProtocolDecoder then FileReceiveHandler; responses pass
					// down from the end through ResponseEncoder, StringEncoder as UTF-8 and
					// LengthFieldPrepender, so each reply is text behind a two-byte length, the
					// framing the sender's decoder expects.
					ChannelPipeline pipeline = Channels.pipeline();
					pipeline.addLast("protocolDecoder", new ProtocolDecoder());
					// A new handler per connection, since it keeps per-transfer state in its
					// fields.
					pipeline.addLast("fileReceiveHandler", new FileReceiveHandler(SharingManager.this));
					pipeline.addLast("lengthFieldPrepender", new LengthFieldPrepender(2));
					pipeline.addLast("stringEncoder", new StringEncoder(CharsetUtil.UTF_8));
					pipeline.addLast("responseEncoder", new ResponseEncoder());
					return pipeline;
				}
			});

			// Options
			bootstrap.setOption("child.tcpNoDelay", true);
			bootstrap.setOption("child.keepAlive", true);
			bootstrap.setOption("child.bufferFactory", new HeapChannelBufferFactory(ByteOrder.LITTLE_ENDIAN));

			// Announce the service; binding happens once the announcer calls startServer()
			try {
				localAddress = NetworkUtils.getLocalAddress(this);
				if (getUseBonjour()) {
					announcer = new NativeAnnouncer(this);
				} else {
					announcer = new FallbackAnnouncer();
				}
				announcer.setName(serviceName);
				announcer.setAddress(localAddress);
				// The announced port must match the one startServer binds.
				announcer.setPort(11031);
				announcer.setType("_dsfs._tcp");
				announcer.start(this);
			} catch (Exception e) {
				// Any failure here, including finding the local address, leaves the server in
				// ERROR.
				onError();
			}
		}
	}
	
	@Override
	public void startServer() {
		try {
			InetSocketAddress address = new InetSocketAddress(localAddress, 11031);
			// Binds the local address found in configureServer; a failed bind sets ERROR.
			Channel channel = bootstrap.bind(address);
			ALL_CHANNELS.add(channel);
			setState(ServerState.STARTED);
			sendBroadcast(new Intent("com.obvezo.protocol.SERVICE_STARTED"));
		} catch (Exception e) {
			onError();
		}
	}

	public void stopServer() {
		// Only a started server stops; in ERROR or STARTING the call does nothing.
		if (getState() == ServerState.STARTED) {
			setState(ServerState.STOPPING);
			if (announcer == null) {
				onShutdown();
			} else {
				announcer.stop(new ServerStopCallback() {
					@Override
					public void onStopped() {
						// Channels and factory are released only after the announcement is
						// withdrawn.
						new ShutdownTask().execute(channelFactory, ALL_CHANNELS, SharingManager.this);
					}
				});
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		setRootDirectory(intent.getStringExtra("ROOT"));
		setUseBonjour(intent.getBooleanExtra("BUILTIN_BONJOUR", false));
		// Falls back to the device name when no service name is given.
		setServiceName(intent.getStringExtra("SERVICE_NAME") != null
				? intent.getStringExtra("SERVICE_NAME")
				: NetworkUtils.getDeviceName());
		configureServer();
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		stopServer();
	}
	
	public void setState(ServerState state) {
		this.state = state;
	}
	
	public void setActiveTransfers(int amount) {
		
		// Broadcasts only on the edges: counts 0, 1, 2, 1, 0 give RECEIVING_STARTED at the first
		// step and RECEIVING_STOPPED at the last, nothing between.
		if ((this.activeTransfers == 0) && amount > 0) {
			sendBroadcast(new Intent("com.obvezo.protocol.RECEIVING_STARTED"));
		}
		
		if ((this.activeTransfers > 0) && (amount == 0)) {
			sendBroadcast(new Intent("com.obvezo.protocol.RECEIVING_STOPPED"));
		}
		
		this.activeTransfers = amount;
	}
	
	/*
	 * Server state callbacks
	 */
	
	@Override
	public void onError() {
		setState(ServerState.ERROR);
		sendBroadcast(new Intent("com.obvezo.protocol.SERVICE_ERROR"));
	}
	
	@Override
	public void onShutdown() {
		setState(ServerState.STOPPED);
		sendBroadcast(new Intent("com.obvezo.protocol.SERVICE_STOPPED"));
	}
	
	/*
	 * FileReceiveHandler methods
	 */
	
	public void onTransferStarted() {
		setActiveTransfers(getActiveTransfers() + 1);
	}
	
	public void onTransferFinished() {
		setActiveTransfers(getActiveTransfers() - 1);
	}
	
	/*
	 * Event callbacks
	 */
	
	public void broadcastFileReceived(String filename) {
		Intent intent = new Intent("com.obvezo.protocol.FILE_RECEIVED");
		intent.putExtra("PARAMETER", filename);
		sendBroadcast(intent);
	}
	
	public void broadcastClipboardReceived(String text) {
		Intent intent = new Intent("com.obvezo.protocol.CLIPBOARD_RECEIVED");
		intent.putExtra("PARAMETER", text);
		sendBroadcast(intent);
	}
	
	public void broadcastDirectoryReceived(String path) {
		Intent intent = new Intent("com.obvezo.protocol.DIRECTORY_RECEIVED");
		intent.putExtra("PARAMETER", path);
		sendBroadcast(intent);
	}

	/*
	 * Getters
	 */
	
	public ServerState getState() {
		return state;
	}
	
	public int getActiveTransfers() {
		return activeTransfers;
	}
}
