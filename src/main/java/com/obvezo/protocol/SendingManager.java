/*
 * An Android service that finds receivers advertising "_dsfs._tcp" and sends them files,
 * directories and clipboard text over a Netty client connection. Submitted requests wait in a
 * queue whose head is the one in flight: the first submission opens a connection, resolving the
 * peer's address first if needed, channelConnected sends the head, and each Response removes it
 * and sends the next or closes the channel. Errors are kept as messages for the screen to read,
 * and queue size, send size and progress are broadcast as intents. submitRequest and the response
 * handler share the queue under the service's lock.
 */
package com.obvezo.protocol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.HeapChannelBufferFactory;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.jboss.netty.handler.codec.string.StringDecoder;
import org.jboss.netty.handler.codec.string.StringEncoder;
import org.jboss.netty.handler.stream.ChunkedInput;
import org.jboss.netty.handler.stream.ChunkedWriteHandler;
import org.jboss.netty.util.CharsetUtil;

import com.obvezo.discovery.BuiltinBrowser;
import com.obvezo.discovery.EmulatedBrowser;
import com.obvezo.discovery.JmdnsBrowser;
import com.obvezo.discovery.ResolveListener;
import com.obvezo.discovery.ServiceBrowser;
import com.obvezo.discovery.ServiceInfo;
import com.obvezo.discovery.ServiceListener;

public class SendingManager extends Service implements ServiceListener, ProgressListener {
	private final static String TAG = SendingManager.class.toString();
	
	private final IBinder mBinder = new SendingBinder(this);
	/**
	 * Error texts gathered while sending; getMessages hands out this list itself.
	 */
	private List<String> mMessages;
	
	// ServiceDiscovery
	private ServiceBrowser mBrowser;
	private boolean mUseBonjour;
	protected boolean mDiscovering; // start();stop(); dependent flag
	
	//Sending
	private ClientBootstrap mBootstrap;
	private ChannelFactory mFactory;
	/**
	 * Future of the latest connect, replaced again in channelConnected; every write goes to its
	 * channel.
	 */
	private ChannelFuture mFuture;
	
	/**
	 * The head is the request in flight; it leaves only when its response arrives or the whole
	 * queue is cleared.
	 */
	protected Queue mQueue;
	private long mSendSize;
	private long mSendProgress;
	
	public SendingManager() {
	}
	
	@Override
	public void onCreate() {
		mDiscovering = false;
		// Filled from the screen, emptied from the network thread.
		mQueue = new ConcurrentLinkedQueue<Request>();
		mMessages = new ArrayList<String>();
		initBootstrap();
	}

	@Override
	public void onDestroy() {
		stop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The built-in browser is chosen when the extra is set, jmDNS otherwise.
		setUseBonjour(intent.getBooleanExtra("BUILTIN_BONJOUR", false));
		// Discovery starts here, once the setting has chosen the browser.
		try {
			startDiscovery();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return Service.START_NOT_STICKY;
	}

	private boolean isEmulated() {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/*
	 * ServiceListener methods
	 */
	
	@Override
	public void onServiceAdded(ServiceInfo info) {
		Intent intent = new Intent("com.obvezo.protocol.SERVICE_ADDED");
		intent.putExtra("PARAMETER1", info.getName());
		sendBroadcast(intent);
	}
	
	@Override
	public void onServiceRemoved(ServiceInfo info) {
		Intent intent = new Intent("com.obvezo.protocol.SERVICE_REMOVED");
		intent.putExtra("PARAMETER1", info.getName());
		sendBroadcast(intent);
	}
	
	/*
	 * Queue handling methods
	 */
	
	private void enqueue(Request request) {
		// Sizes before and after go out with every change, so listeners can tell additions from
		// removals.
		int previous = mQueue.size();
		mQueue.add(request);
		broadcastQueueChanged(previous, mQueue.size());
	}
	
	public void broadcastQueueChanged(int previous, int current) {
		Intent intent = new Intent("com.obvezo.protocol.QUEUE_CHANGED");
		intent.putExtra("PARAMETER1", previous);
		intent.putExtra("PARAMETER2", current);
		sendBroadcast(intent);
	}

	/**
	 * Removes the head, the request just answered; an empty queue is left as is.
	 */
	protected void dequeue() {
		if (mQueue.size() > 0) {
			int previous = mQueue.size();
			mQueue.remove();
			broadcastQueueChanged(previous, mQueue.size());
		}
	}
	
	/*
	 * Sending methods
	 */
	
	protected void initBootstrap() {
		// Creates the ChannelFactory
		mFactory = new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
		// Creates and configures the ClientBootstrap
		mBootstrap = new ClientBootstrap(mFactory);
		mBootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			public ChannelPipeline getPipeline() {
				// Inbound, each frame starts with a two-byte length that is stripped, at most 1000
				// bytes, then becomes UTF-8 text and a Response. Outbound runs from the end:
				// strings are encoded and given a two-byte length, while ChunkedWriteHandler
				// streams bodies below the prepender, so body chunks go out without a prefix.
				return Channels.pipeline(
					new LengthFieldBasedFrameDecoder(1000, 0, 2, 0, 2),
					new StringDecoder(CharsetUtil.UTF_8),
					new ResponseDecoder(),
					new SimpleChannelHandler() {
						@Override
						public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
						}

						@Override
						public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
							// The first request goes out only once the connection is up; later
							// ones are chained from messageReceived. The connection can be up
							// before connect() has stored its future, which sendRequest writes to.
							mFuture = e.getFuture();
							sendNext();
						}

						@Override
						public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
							// A channel already closed means the peer went away; a refused
							// connection gets a firewall hint and its channel is left as is. Every
							// failure drops the whole queue.
							if (e.getCause() instanceof ClosedChannelException)
								reportDeviceUnavailable();
							if (e.getCause() instanceof ConnectException) {
								ConnectException exception = (ConnectException) e.getCause();
								addFirewallWarning(exception.getLocalizedMessage());
							} else
								e.getChannel().close();
							clearQueue();
						}

						@Override
						public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
							// A failed request is reported but not retried: the head is removed
							// either way.
							Response response = (Response) e.getMessage();
							if (!response.isSuccess())
								addMessage(response.getErrorMessage());
							// Under the lock that submitRequest holds, so a request queued meanwhile
							// goes out once, either from here or from there.
							synchronized (SendingManager.this) {
								dequeue();
								if (mQueue.size() > 0) 
									sendNext();
								else
									e.getChannel().close();
							}
						}
					},
					new ChunkedWriteHandler(),
					new LengthFieldPrepender(2),
					new StringEncoder(CharsetUtil.UTF_8));
			}
		});
		mBootstrap.setOption("tcpNoDelay", true);
		mBootstrap.setOption("keepAlive", true);
		// With little-endian buffers, the two-byte length prefixes are read and written in that
		// byte order.
		mBootstrap.setOption("bufferFactory", new HeapChannelBufferFactory(ByteOrder.LITTLE_ENDIAN));
	}
	
	protected void connect(final InetSocketAddress address) {
		if (isEmulated()) {
			setSendSize(24*1024*1024);
			onProgress(mSendSize/3*2);
		} else {
			// Connecting is asynchronous; the first send waits for channelConnected.
			mFuture = mBootstrap.connect(address);
		}
	}

	protected void sendNext() {
		if (mQueue.size() > 0) {
			// Peeked, not removed, so the head stays queued until its Response arrives; the send
			// size is broadcast before the write.
			Request next = (Request)mQueue.peek();
			setSendSize(next.getContentSize());
			sendRequest(next);
		}
	}
	
	protected void sendRequest(Request request) {
		try {
			// The header goes out as a string; a body follows only for a positive content size,
			// matching the receiver, which finishes zero-size items from the header alone.
			mFuture.getChannel().write(request.toString());
			if (request.getContentSize() > 0) {
				ChunkedInput input = request.createChunkedInput();
				mFuture.getChannel().write(input);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The header is out but its body cannot follow, and the peer would wait for it: as for
			// any other failure, the connection closes and the queue clears.
			addMessage(e.getLocalizedMessage());
			mFuture.getChannel().close();
			clearQueue();
		}
	}
	
	protected void clearQueue() {
		// Broadcasts only when something was actually dropped.
		if (mQueue.size() > 0) {
			int previous = mQueue.size();
			mQueue.clear();
			broadcastQueueChanged(previous, mQueue.size());
		}
	}
	
	public synchronized void submitRequest(final Request request, final ServiceInfo info) {
		// A request equal to one still queued, by the same path or the same clipboard text, is
		// ignored.
		if (!mQueue.contains(request)) {
			enqueue(request);
			if (info.getAddress() == null) { // needs to be resolved?
				info.setListener(new ResolveListener() {
					@Override
					public void onResolved(InetAddress address, int port) {
						// Once resolved, a connection is opened to the resolved address and port.
						// Discovery may report the resolution more than once: a channel that is
						// still open, connecting or connected, already serves the queue.
						synchronized (SendingManager.this) {
							if ((mFuture == null) || !mFuture.getChannel().isOpen())
								connect(new InetSocketAddress(address, port));
						}
					}

					@Override
					public void onFailed() {
						// With no address nothing queued can go out.
						reportDeviceUnavailable();
						clearQueue();
					}
				});
				// Resolution reports back through the listener set just above, so that listener is
				// registered first.
				info.resolve();
			} else {
				if (request == mQueue.peek()) { // if request is enqueued at top
					// Only a new head starts work, since the response chain reaches requests
					// queued behind it. Without a connected channel one is opened and
					// channelConnected sends the head; otherwise it goes out on the existing
					// connection.
					if ((mFuture == null) || !mFuture.getChannel().isConnected()) {
						connect(new InetSocketAddress(info.getAddress(), info.getPort()));
					} else {
						sendNext();
					}
				}
			}
		}
	}
	
	/*
	 * Convenience methods for other classes
	 */
	
	public void sendDirectory(String absolutePath, String relativePath, ServiceInfo info) {
		submitRequest(new DirectoryRequest(absolutePath, relativePath), info);
	}

	public void sendFile(String absolutePath, String relativePath, ServiceInfo info) {
		submitRequest(new FileRequest(absolutePath, relativePath, this), info);
	}
	
	public void sendClipboard(String text, ServiceInfo info) {
		submitRequest(new ClipboardRequest(text), info);
	}
	
	public void addMessage(String message) {
		mMessages.add(message);
	}

	public void addFirewallWarning(String exception) {
		// Example: "Connection refused" becomes "Connection refused. " followed by the firewall
		// text.
		mMessages.add(String.format("%s. %s", exception, getString(StringResources.error_firewall)));
	}

	public void reportDeviceUnavailable() {
		mMessages.add(getString(StringResources.error_device_not_available));
	}
	
	public void setSendSize(long size) {
		// Stored for onProgress, which sends it along with every progress update.
		mSendSize = size;
		Intent intent = new Intent("com.obvezo.protocol.SEND");
		intent.putExtra("PARAMETER1", size);
		sendBroadcast(intent);
	}
	
	/*
	 * ProgressListener methods
	 */
	
	@Override
	public void onProgress(long amount) {
		mSendProgress = amount;
		Intent intent = new Intent("com.obvezo.protocol.PROGRESS");
		intent.putExtra("PARAMETER1", amount);
		intent.putExtra("PARAMETER2", getSendSize());
		sendBroadcast(intent);
	}
	
	/*
	 * ServiceDiscovery methods
	 */
	
	public void setUseBonjour(boolean use) {
		mUseBonjour = use;
	}
	
	public boolean getUseBonjour() {
		return mUseBonjour;
	}
	
	public ServiceBrowser getBrowser() {
		return mBrowser;
	}
	
	public void startDiscovery() throws IOException {
		// Guarded so repeated start commands keep a single browser; SharingManager announces this
		// same service type.
		if (!mDiscovering) {
			if (isEmulated()) {
				mBrowser = new EmulatedBrowser(this);
			} else {
				mBrowser = getUseBonjour() ? new BuiltinBrowser(this) : new JmdnsBrowser(this);
			}
			mBrowser.setListener(this);
			mBrowser.start("_dsfs._tcp");
			mDiscovering = true;
		}
	}
	
	/*
	 * Getters
	 */
	
	public int getQueueSize() {
		return mQueue.size();
	}
	
	public long getSendSize() {
		return mSendSize;
	}
	
	public long getSendProgress() {
		return mSendProgress;
	}
	
	public List<String> getMessages() {
		return mMessages;
	}

	public void stop() {
		// Shutdown is tied to the discovery flag: the browser stops, any open channel closes and
		// the factory's thread pools are released.
		if (mDiscovering) {
			mDiscovering = false;
			if (mBrowser != null)
				mBrowser.stop();
			if (mFuture != null) {
				mFuture.getChannel().close();
			}
			if (mFactory != null) {
				mFactory.releaseExternalResources();
			}
		}
	}
}
