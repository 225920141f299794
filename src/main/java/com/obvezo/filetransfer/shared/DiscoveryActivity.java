/*
 * Lists the receivers that SendingManager discovers and, when one is tapped, queues the current
 * files or clipboard text for it. onCreate starts the service, onStart and onStop bind and unbind
 * it, and onResume and onPause register the broadcast receiver. onServiceConnected rebuilds the
 * list and the progress panel from the manager's current state, and the receiver then applies
 * queue, progress and peer broadcasts as they arrive. While anything is queued, the list is
 * disabled and the progress panel is shown. When the queue drains, collected errors appear in an
 * ErrorDialog; if there are none, the service is stopped and the activity finishes.
 */
package com.obvezo.filetransfer.shared;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvezo.discovery.ServiceBrowser;
import com.obvezo.discovery.ServiceInfo;
import com.obvezo.filetransfer.dialogs.ErrorDialog;
import com.obvezo.protocol.DeviceListAdapter;
import com.obvezo.protocol.SendingBinder;
import com.obvezo.protocol.SendingManager;
import com.obvezo.utils.FileUtils;
import com.obvezo.utils.FlurryActivity;
import com.obvezo.utils.dialogs.UpgradeDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Presents the devices listed by {@link ServiceBrowser} and allows the current
 * session files to be sent to a device picked from the list.  
 */
public class DiscoveryActivity extends FlurryActivity {

	private static final String TAG = DiscoveryActivity.class.toString();
	
	/**
	 * Warning shown while no device is listed.
	 */
	private TextView warningText;
	
	/**
	 * List of files to be sent
	 */
	private ArrayList files;
	
	/**
	 * This always returns true here, so the 5 MiB check in the click listener never shows the
	 * upgrade dialog unless a subclass overrides this method.
	 */
	protected boolean isUpgraded() {
		return true;
	}
	
	/**
	 * The list is built on the first call and cached in files, so later calls return the same
	 * list. Single and multiple share intents need a MIME type, and URIs that FileUtils cannot
	 * turn into a path are skipped. For example, three URIs with one unresolvable give two Files.
	 * Any other intent uses the FILES extra, and the result is never null.
	 */
	final ArrayList getFiles() {
		if (files == null) {
			Intent intent = this.getIntent();
			String action = intent.getAction();
			String type = intent.getType();

			if (Intent.ACTION_SEND.equals(action) && type != null) {
				files = new ArrayList();
				Uri uri = this.getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
				if (uri != null) {
					String path = FileUtils.getPath(this, uri);
					if (path != null)
						files.add(new File(path));
				}
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				files = new ArrayList();
				ArrayList<Uri> uris = this.getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				if (uris != null) {
					for (Uri uri : uris) {
						String path = FileUtils.getPath(this, uri);
						if (path != null)	
							files.add(new File(path));
					}
				}
			} else {
				// The cast expects an ArrayList whose elements are File; callers later cast each
				// element to File.
				files = (ArrayList) intent.getSerializableExtra("FILES");
				if (files == null) {
					files = new ArrayList();
				}
			}
		}
		return files;
	}
	
	/**
	 * This is recomputed on every call, so each tap measures the files again. For example, a 3 MiB
	 * file plus a folder totalling 2.5 MiB gives 5.5 MiB, which is over the limit.
	 */
	final long getTotalSize() {
		long size = 0;
		for (File f : (ArrayList<File>) getFiles()) {
			if (f.isDirectory())
				size += FileUtils.getDirectorySize(f);
			else
				size += f.length();
		}
		return size;
	}
	
	/**
	 * Joins the manager's messages with newlines, for example ["a","b"] becomes "a\nb". It reads
	 * element 0 unguarded, so callers first check that the list is not empty.
	 */
	final String getErrorMessages() {
		String result = sendingManager.getMessages().get(0);
		for (int i = 1; i < sendingManager.getMessages().size(); i++) {
			result += "\n"+sendingManager.getMessages().get(i);
		}
		return result;
	}

	/**
	 * Set as soon as bindService is called, and it gates unbindService, which throws if the
	 * connection is not bound.
	 */
	private boolean bound;
	private ServiceConnection connection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			sendingManager = ((SendingBinder)service).getManager();
			ServiceBrowser browser = sendingManager.getBrowser();
			if (browser != null)
			{
				ArrayList<ServiceInfo> services = browser.getPeers();
				// The count is taken before clear so that updateEmptyState sees the change: for
				// example, going from 0 to 2 peers hides the warning and shows the list.
				int old = adapter.getCount();
				adapter.clear();
				for (ServiceInfo info : services) {
					adapter.addIfAbsent(info.getName());
				}
				updateEmptyState(old, adapter.getCount());
			}
			
			// An empty queue on connect covers sends that finished while the activity was stopped
			// and their broadcasts were missed. Unlike the receiver, this path shows any errors
			// but does not finish the activity.
			if (sendingManager.getQueueSize() == 0) {
				progressLayout.setVisibility(View.GONE);
				listView.setEnabled(true);
				
				if (sendingManager.getMessages().size() > 0) {
					ErrorDialog.newInstance(getErrorMessages(), getString(R.string.alert_error))
					.show(getSupportFragmentManager(), "error_messages");
					// Clearing stops the same messages from being shown again on the next connect
					// or queue broadcast.
					sendingManager.getMessages().clear();
				}
			} else {
				progressLayout.setVisibility(View.VISIBLE);
				listView.setEnabled(false);
				
				long size = sendingManager.getSendProgress();
				long total = sendingManager.getSendSize();
				
				if (sendingManager.getQueueSize() > 1) {
					remainingText.setText(String.format(getString(R.string.hud_files_remaining), sendingManager.getQueueSize()));
				} else {
					remainingText.setText(getString(R.string.hud_file_remaining));
				}
				// The bar takes ints, so byte counts are cast; PROGRESS and SEND broadcasts update
				// these same values later.
				progressBar.setMax((int) total);
				progressBar.setProgress((int) size);
				updateProgress(size, total);
			}
			
			// The listener is installed only once the manager is bound, so taps made before that
			// do nothing.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView parent, View view, int pos, long id) {
					// 5*1024*1024 is 5,242,880 bytes.
					if (getTotalSize() > 5*1024*1024 && !isUpgraded()) {
						UpgradeDialog.newInstance(getString(R.string.upgrade_message_send), "com.obvezo.filetransfer")
						.show(getSupportFragmentManager(), "upgrade");
					} else {
						// List rows hold peer names, so findPeer maps the tapped name back to its
						// ServiceInfo.
						ServiceInfo info = sendingManager.getBrowser().findPeer((String)adapter.getItem(pos));

						// When CLIPBOARD text is present, only that text is sent and any files are
						// ignored.
						String clipboard = (String) getIntent().getSerializableExtra("CLIPBOARD");


						if (clipboard != null) {
							sendingManager.sendClipboard(clipboard, info);
						} else {
							for (File file : (ArrayList<File>) getFiles()) {
								if (file.isDirectory()) {
									// An empty path marks a top-level item, so the folder is sent
									// under its own name.
									sendDirectory(file, "", info);
								} else {
									sendingManager.sendFile(file.getAbsolutePath(), "", info);
								}
							}
						}
					}
				}
			});
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Nulling the manager makes the receiver's queue-drain check skip until the service is
			// bound again.
			sendingManager = null;
		}
	};
	SendingManager sendingManager;
	
	private ArrayList serviceNames;
	ListView listView;
	DeviceListAdapter adapter;
	
	LinearLayout progressLayout;
	ProgressBar progressBar;
	TextView remainingText;
	private TextView percentText;
	private TextView sizeText;
	private LinearLayout discoveryLayout;
	
	private void bindSendingService()
	{
		bindService(new Intent(DiscoveryActivity.this, SendingManager.class), connection, Context.BIND_AUTO_CREATE);
		bound = true;
	}
	
	private void unbindSendingService()
	{
	    if (bound) {
	        unbindService(connection);
	        bound = false;
	    }
	}

	/**
	 * Every broadcast packs its values as PARAMETER1 and PARAMETER2, read with 0 as the default.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.obvezo.protocol.QUEUE_CHANGED"))
			{
				int previous = intent.getIntExtra("PARAMETER1", 0);
				int remaining = intent.getIntExtra("PARAMETER2", 0);
				
				// The broadcast tells how the queue stood; more may have been queued since, so the
				// bound service tells whether it is still empty. Until it is bound,
				// onServiceConnected shows how the queue ended.
				if (previous > 0 && remaining == 0 && sendingManager != null && sendingManager.getQueueSize() == 0) {
					progressLayout.setVisibility(View.GONE);
					listView.setEnabled(true);
					
					if (sendingManager.getMessages().size() > 0) {
						ErrorDialog.newInstance(getErrorMessages(), getString(R.string.alert_error))
						.show(getSupportFragmentManager(), "error_messages");
						sendingManager.getMessages().clear();
					} else {
						// If the queue drained without errors, sending is done, so the service is
						// stopped and the screen closes.
						stopService(new Intent(DiscoveryActivity.this, SendingManager.class));
						finish();
					}
				}
				
				// This updates only the count text; the bar's maximum is set by the SEND broadcast
				// for each item.
				if (remaining > 0) {
					progressLayout.setVisibility(View.VISIBLE);
					listView.setEnabled(false);
					
					if (remaining > 1) {
						remainingText.setText(String.format(getString(R.string.hud_files_remaining), remaining));
					} else {
						remainingText.setText(getString(R.string.hud_file_remaining));
					}
				}
			} else if (action.equals("com.obvezo.protocol.PROGRESS")) {
				long size = intent.getLongExtra("PARAMETER1", 0);
				long total = intent.getLongExtra("PARAMETER2", 0);
				progressBar.setProgress((int) size);
				updateProgress(size, total);
			} else if (action.equals("com.obvezo.protocol.SEND")) {
				// SEND starts a new item, and its total becomes the bar's maximum before the
				// PROGRESS broadcasts arrive.
				long total = intent.getLongExtra("PARAMETER1", 0);
				progressBar.setMax((int) total);
			} else if (action.equals("com.obvezo.protocol.SERVICE_ADDED")) {
				String name = intent.getStringExtra("PARAMETER1");
				int old = adapter.getCount();
				// addIfAbsent keeps a repeated announcement from listing the same peer twice.
				adapter.addIfAbsent(name);
				updateEmptyState(old, adapter.getCount());
			} else if (action.equals("com.obvezo.protocol.SERVICE_REMOVED")) {
				String name = intent.getStringExtra("PARAMETER1");
				int old = adapter.getCount();
				adapter.remove(name);
				updateEmptyState(old, adapter.getCount());
			}
		}
	};
	
	/**
	 * Only a change across zero switches views: 2 to 3 does nothing, 1 to 0 shows the warning, and
	 * 0 to 1 shows the list.
	 */
	private void updateEmptyState(int old, int current) {
		if (old != current) {
			if (old > 0 && current == 0) {
				warningText.setVisibility(View.VISIBLE);
				discoveryLayout.setVisibility(View.GONE);
			}
			if (old == 0 && current > 0) {
				warningText.setVisibility(View.GONE);
				discoveryLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A zero total shows 100%, which avoids dividing by zero. Otherwise the multiply is done in
	 * long, so 2,500,000 of 10,000,000 gives 25%.
	 */
	private void updateProgress(long size, long total) {
		if (total == 0) percentText.setText("100%");
		else percentText.setText(String.format("%d%%", size * 100 / total));
		sizeText.setText(String.format("%s/%s", FileUtils.formatSize(size), FileUtils.formatSize(total)));
	}
	
	/**
	 * Works depth first, queuing each folder before its contents, with name as the path from the
	 * chosen top folder. For example, Photos containing 2020/a.jpg queues Photos, then 2020 under
	 * Photos/2020, then a.jpg with the path Photos/2020.
	 */
	void sendDirectory(File dir, String path, ServiceInfo service) {
		String name;
		if (path.isEmpty())
			name = dir.getName();
		else
			name = String.format("%s/%s", path, dir.getName());
		
		sendingManager.sendDirectory(dir.getAbsolutePath(), name, service);
		
		// An unreadable folder lists as null and is sent empty.
		File[] children = dir.listFiles();
		for (File file : children != null ? children : new File[0]) {
			if (file.isDirectory()) {
				sendDirectory(file, name, service);
			} else {
				sendingManager.sendFile(file.getAbsolutePath(), name, service);
			}
		}
	}
	
	private void registerProgressReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obvezo.protocol.SEND");
		filter.addAction("com.obvezo.protocol.PROGRESS");
		filter.addAction("com.obvezo.protocol.QUEUE_CHANGED");
		filter.addAction("com.obvezo.protocol.SERVICE_ADDED");
		filter.addAction("com.obvezo.protocol.SERVICE_REMOVED");
		// Only broadcasters holding this permission can deliver to the receiver.
		registerReceiver(receiver, filter, "com.obvezo.protocol.permission.BROADCAST", null);
	}
	
	private void unregisterProgressReceiver() {
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		// Broadcasts sent while the activity is paused are not replayed; state is rebuilt only
		// when the service reconnects after onStart.
		unregisterProgressReceiver();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerProgressReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindSendingService();
	}

	@Override
	protected void onStop() {
		unbindSendingService();
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_discovery);

		listView = (ListView) this.findViewById(R.id.listView1);
		warningText = (TextView) findViewById(R.id.textView1);
		warningText.setVisibility(View.VISIBLE);
		warningText.setMovementMethod(LinkMovementMethod.getInstance());
        warningText.setText(Html.fromHtml(getString(R.string.warning_not_listed), new ArrowImageGetter(this), null));
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		remainingText = (TextView) this.findViewById(R.id.textView2);
		percentText = (TextView) this.findViewById(R.id.textView3);
		sizeText = (TextView) this.findViewById(R.id.textView4);
		
		progressLayout = (LinearLayout) this.findViewById(R.id.progress);
		// The progress panel stays hidden until the service reports a queue that is not empty.
		progressLayout.setVisibility(View.GONE);
		
		discoveryLayout = (LinearLayout) this.findViewById(R.id.discovery);

		serviceNames = new ArrayList();
		// serviceNames is the adapter's backing list, and the adapter adds and removes names in
		// it.
		adapter = new DeviceListAdapter(this, 0, serviceNames);
		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		
		Intent intent = new Intent(this, SendingManager.class);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The service is started as well as bound, so it outlives the unbind in onStop and keeps
        // sending until stopService is called.
        intent.putExtra("BUILTIN_BONJOUR", pref.getBoolean("pref_builtin_bonjour", false));
		startService(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with Back stops the service, so queued sends end along with this screen.
		stopService(new Intent(this, SendingManager.class));
	}
}
