/*
 * Runs whole transfers over loopback between the app's receive side (FileChooserActivity,
 * SharingManager, ReceiveFilesActivity) and its send side (DiscoveryActivity, SendingManager)
 * under Robolectric. Robolectric records service starts rather than running them. The helpers
 * therefore take each recorded Intent, build the service from it, and register its binder so the
 * screens' binds reach it. A typical test fills Outbox, calls receive() and waitUntilReceiving(),
 * then sends through discover(), tapReceiver() and waitUntilSent(). It then checks what landed in
 * Inbox and what the screens and dialogs show. Tests that use the NSD preference call the
 * ShadowNsdManager listeners by hand to play the network's part.
 */
package com.obvezo.filetransfer.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.vending.licensing.Policy;
import com.obvezo.AppTestBase;
import com.obvezo.discovery.ServiceInfo;
import com.obvezo.filetransfer.SendActivity;
import com.obvezo.protocol.Request;
import com.obvezo.protocol.SendingManager;
import com.obvezo.protocol.ServerState;
import com.obvezo.protocol.SharingManager;
import com.obvezo.utils.ClipboardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends and receives on loopback through the app's own screens and services; the test plays the
 * host's part in starting and binding the services.
 */
public class TransferTest extends AppTestBase {

    /**
     * Folder the receive service is pointed at; the tests read arriving files from here by their
     * relative paths.
     */
    private File inbox;
    /**
     * Source folder, filled anew before each test; Album/photo.jpg gives a folder send a nested
     * file.
     */
    private File outbox;
    /**
     * Set only by receive(); stays null in tests that never start a receiver, which is why
     * stopServer() checks it.
     */
    private ServiceController<SharingManager> sharing;
    private ReceiveFilesActivity receiver;
    /**
     * Service built by the latest discover() call; tests reach its queue, messages and NsdManager
     * through it.
     */
    private SendingManager sendingManager;

    /**
     * Outbox and Album are never created here, so the tests rely on write() to make missing parent
     * folders.
     */
    @Before
    public void makeFolders() throws Exception {
        inbox = new File(Environment.getExternalStorageDirectory(), "Inbox");
        // Created up front so the file browser has a real folder to select in receive().
        inbox.mkdirs();
        outbox = new File(Environment.getExternalStorageDirectory(), "Outbox");
        write(new File(outbox, "one.txt"), "first");
        // A zero-length file, checked later to arrive as an empty file rather than be skipped.
        write(new File(outbox, "empty.txt"), "");
        write(new File(outbox, "Album/photo.jpg"), "pixels");
        // commit() writes synchronously, so the name is stored before any screen reads it; it
        // comes back as SERVICE_NAME and as the listed device name.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_service_name", "Test Receiver").commit();
    }

    /** Opens Inbox in the browser and taps Receive, then starts what the Receive menu asked for. */
    private void receive() throws Exception {
        // The chooser fills its listing after setup, so the test waits until a path is set and a
        // row view exists before selecting anything.
        final FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        waitFor(() -> chooser.currentPath != null && chooser.findViewById(IdResources.file_name) != null);
        chooser.onFileSelected(inbox);
        // Lets the work posted by the selection run before the Receive action is chosen.
        idle();
        selectMenuItem(chooser, IdResources.action_download);
        // The Receive action must have started a service whose extras carry the chosen folder and
        // the stored name.
        Intent service = shadowOf(chooser.getApplication()).getNextStartedService();
        assertEquals(inbox.getAbsolutePath(), service.getStringExtra("ROOT"));
        assertEquals("Test Receiver", service.getStringExtra("SERVICE_NAME"));
        Intent screen = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ReceiveFilesActivity.class.getName(), screen.getComponent().getClassName());

        // The service is built from the exact Intent the chooser sent, so it sees the same ROOT
        // and SERVICE_NAME extras.
        sharing = Robolectric.buildService(SharingManager.class, service).create().startCommand(0, 1);
        // Registered before the receive screen is built, so the bind the screen makes during setup
        // is answered with this service's binder.
        shadowOf(chooser.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SharingManager.class), sharing.get().onBind(service));
        receiver = Robolectric.buildActivity(ReceiveFilesActivity.class, screen).setup().get();
    }

    /** Whether the receive screen's action bar shows its progress spinner. */
    private boolean spinnerShown() {
        // The spinner is the framework's action-bar view, so it is looked up by the platform id
        // name "progress_circular" in the decor view.
        View spinner = receiver.getWindow().getDecorView().findViewById(
                android.content.res.Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
        return spinner.getVisibility() == View.VISIBLE;
    }

    private void waitUntilReceiving() throws Exception {
        // Waits only until STARTING is over; the assertion then requires STARTED, so an ERROR or
        // STOPPED outcome fails here.
        waitFor(() -> sharing.get().getState() != ServerState.STARTING);
        assertEquals(ServerState.STARTED, sharing.get().getState());
        // Once publishing has ended, the spinner must be hidden.
        assertFalse(spinnerShown());
    }

    /** Starts DiscoveryActivity with this intent, with its SendingManager as the host starts it. */
    private DiscoveryActivity discover(Intent intent) throws Exception {
        return discover(DiscoveryActivity.class, intent);
    }

    private DiscoveryActivity discover(Class<? extends DiscoveryActivity> type, Intent intent) throws Exception {
        // setClass retargets the Intent, so the same extras work with a subclass such as
        // NotUpgradedDiscovery, and with an Intent that another activity started.
        intent.setClass(context, type);
        // Only create() runs at first: that step asks for the service, and its binder has to be
        // registered before the rest of the lifecycle runs.
        ActivityController<? extends DiscoveryActivity> controller = Robolectric.buildActivity(type, intent).create();
        Intent service = shadowOf(controller.get().getApplication()).getNextStartedService();
        // Binds are listed as starts too; the start is the one that carries the setting.
        while (!service.hasExtra("BUILTIN_BONJOUR") || !service.getComponent().getClassName().equals(SendingManager.class.getName())) {
            service = shadowOf(controller.get().getApplication()).getNextStartedService();
        }
        // Built from the recorded start, so the service gets the BUILTIN_BONJOUR value the screen
        // chose.
        ServiceController<SendingManager> sending = Robolectric.buildService(SendingManager.class, service).create().startCommand(0, 1);
        shadowOf(controller.get().getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SendingManager.class), sending.get().onBind(service));
        sendingManager = sending.get();
        // visible() attaches the window so the list lays out its rows; tapReceiver() counts and
        // clicks those row views.
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** Waits for the receiver to be listed and taps it. */
    private void tapReceiver(final DiscoveryActivity discovery) throws Exception {
        // Requires exactly one listed device and one drawn row, because the click below needs the
        // row's view.
        waitFor(() -> discovery.adapter.getCount() == 1 && discovery.listView.getChildCount() == 1);
        assertEquals("Test Receiver", discovery.adapter.getItem(0));
        ImageView icon = (ImageView) discovery.listView.getChildAt(0).findViewById(IdResources.device_icon);
        assertEquals(DrawableResources.device_computer, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // textView1 is hidden while a device is listed; builtInBonjourGoesThroughNsd checks that
        // it shows again once the list is empty.
        assertEquals(View.GONE, discovery.findViewById(IdResources.textView1).getVisibility());
        discovery.listView.performItemClick(discovery.listView.getChildAt(0), 0, 0);
    }

    private void waitUntilSent(final DiscoveryActivity discovery) throws Exception {
        // Ends on either outcome, the screen finishing or the "error_messages" dialog appearing,
        // so callers must check which one happened.
        waitFor(() -> discovery.isFinishing() || discovery.getSupportFragmentManager().findFragmentByTag("error_messages") != null);
    }

    private DiscoveryActivity send(Intent intent) throws Exception {
        DiscoveryActivity discovery = discover(intent);
        tapReceiver(discovery);
        waitUntilSent(discovery);
        return discovery;
    }

    /**
     * Stops the receiver the way its button does; the server must end in STOPPED, which leaves
     * stopServer() nothing to do.
     */
    private void terminate() throws Exception {
        receiver.terminateButtonClicked(null);
        waitFor(() -> receiver.isFinishing());
        assertEquals(ServerState.STOPPED, sharing.get().getState());
    }

    @After
    public void stopServer() throws Exception {
        // Runs only for a server still in STARTED, so tests that terminated it or left it in ERROR
        // need no cleanup.
        if (sharing != null && sharing.get().getState() == ServerState.STARTED) {
            sharing.get().stopServer();
            waitFor(() -> sharing.get().getState() == ServerState.STOPPED);
        }
    }

    @Test
    public void sendsFilesAndFoldersToADiscoveredDevice() throws Exception {
        // Over 64 KiB, so it crosses the wire in several chunks.
        char[] big = new char[150000];
        Arrays.fill(big, 'x');
        write(new File(outbox, "Album/Sub/big.bin"), new String(big));
        receive();
        waitUntilReceiving();
        Intent intent = new Intent();
        // The send mixes two plain files and a folder; the folder must arrive with its tree under
        // Inbox/Album.
        intent.putExtra("FILES", new ArrayList<File>(Arrays.asList(
                new File(outbox, "one.txt"), new File(outbox, "empty.txt"), new File(outbox, "Album"))));
        DiscoveryActivity discovery = send(intent);
        assertTrue(discovery.isFinishing());
        assertEquals(new String(big), read(new File(inbox, "Album/Sub/big.bin")));
        assertEquals("first", read(new File(inbox, "one.txt")));
        // Both times are divided by 1000, so only whole seconds must match: 12345678 ms and
        // 12345999 ms both give 12345.
        assertEquals(new File(outbox, "one.txt").lastModified() / 1000, new File(inbox, "one.txt").lastModified() / 1000);
        assertEquals("", read(new File(inbox, "empty.txt")));
        assertEquals("pixels", read(new File(inbox, "Album/photo.jpg")));
        assertEquals("1 file remaining", ((TextView) discovery.findViewById(IdResources.textView2)).getText().toString());
        assertEquals("100%", ((TextView) discovery.findViewById(IdResources.textView3)).getText().toString());
        // The size line reads "sent/total", split on "/"; after a full send both halves are equal.
        String[] sizes = ((TextView) discovery.findViewById(IdResources.textView4)).getText().toString().split("/");
        assertEquals(sizes[0], sizes[1]);

        // Sending a file that is there already: the receiver's refusal shows in the error dialog.
        intent = new Intent();
        // one.txt already sits in Inbox from the first send, so this send must be refused.
        intent.putExtra("FILES", new ArrayList<File>(Arrays.asList(new File(outbox, "one.txt"))));
        discovery = send(intent);
        AlertDialog error = dialog(discovery, "error_messages");
        // The expected text is built from the same format string, filled with the file name and
        // the receiver's folder.
        assertEquals(String.format(context.getString(com.obvezo.protocol.StringResources.error_file_exists), "one.txt", inbox.getAbsolutePath()),
                shadowOf(error).getMessage().toString());
        terminate();
    }

    @Test
    public void sendsClipboardText() throws Exception {
        receive();
        // Checked right after receive() and before waitUntilReceiving(), since the spinner is only
        // shown while publishing is still going on.
        assertTrue(spinnerShown()); // while JmDNS publishes
        waitUntilReceiving();
        Intent intent = new Intent();
        // A CLIPBOARD extra in place of FILES sends text; the receiver puts it on its clipboard
        // and shows a toast.
        intent.putExtra("CLIPBOARD", "shared text");
        send(intent);
        waitFor(() -> "shared text".equals(ClipboardUtils.getClipboardText(context)));
        assertEquals(context.getString(StringResources.received_clipboard), ShadowToast.getTextOfLatestToast());
        terminate();
    }

    /** The device's media provider, as far as the app asks it for a file's path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by the test before any query; every query returns this path whatever URI or
         * projection it is given.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the single DATA column and exactly one row.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        /**
         * getType, insert, delete and update do nothing; only query is used.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sendsWhatIsSharedIntoTheApp() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MediaProvider.path = new File(outbox, "Album/photo.jpg").getAbsolutePath();
        receive();
        waitUntilReceiving();
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("*/*");
        // One file URI and one content URI; the content URI is turned into photo.jpg through the
        // path MediaProvider returns.
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(
                Uri.fromFile(new File(outbox, "one.txt")), Uri.parse("content://media/external/file/7"))));
        SendActivity sendActivity = Robolectric.buildActivity(SendActivity.class, share).setup().get();
        // Grants the license check, which SendActivity waits for; idle() then runs the work that
        // starts the send screen.
        sendActivity.getLicenseCallback().allow(Policy.LICENSED);
        idle();
        // The Intent SendActivity started is handed to send(), which retargets it to
        // DiscoveryActivity and keeps its extras.
        send(shadowOf(sendActivity).getNextStartedActivity());
        assertEquals("first", read(new File(inbox, "one.txt")));
        // Only the file was shared, not its folder, so it arrives at the top of Inbox and not
        // under Album.
        assertEquals("pixels", read(new File(inbox, "photo.jpg")));
        terminate();
    }

    /**
     * The service as browsing first reports it, with name and type but no host or port; each call
     * makes a fresh object.
     */
    private NsdServiceInfo receiverInfo() {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("Test Receiver");
        info.setServiceType("_dsfs._tcp");
        return info;
    }

    /** The receiver as NSD reports it once resolved: on loopback, at the app's port. */
    private NsdServiceInfo resolvedReceiverInfo() throws Exception {
        NsdServiceInfo info = receiverInfo();
        info.setHost(InetAddress.getByName("127.0.0.1"));
        // The same port that the receiver registers through NSD, as asserted in
        // builtInBonjourGoesThroughNsd.
        info.setPort(11031);
        return info;
    }

    @Test
    public void builtInBonjourGoesThroughNsd() throws Exception {
        // With this preference the receiver registers, and the sender browses, through NsdManager
        // and not JmDNS.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_builtin_bonjour", true).commit();
        receive();
        ShadowNsdManager nsd = Shadow.extract(context.getSystemService(Context.NSD_SERVICE));
        // The registration is found by the receiver's name and type, and its port must be 11031.
        NsdManager.RegistrationListener registration = nsd.getRegistrationListener(receiverInfo());
        assertEquals(11031, nsd.getRegisteredServiceInfo(registration).getPort());
        waitUntilReceiving();

        Intent intent = new Intent();
        intent.putExtra("FILES", new ArrayList<File>(Arrays.asList(new File(outbox, "one.txt"))));
        DiscoveryActivity discovery = discover(intent);
        // The sender's NsdManager is taken from the service's own context, which is where it
        // browses.
        ShadowNsdManager browsingNsd = Shadow.extract(sendingManager.getSystemService(Context.NSD_SERVICE));
        NsdManager.DiscoveryListener browsing = browsingNsd.getDiscoveryListeners("_dsfs._tcp").get(0);
        // Reports the receiver as found, which is what puts it in the list that tapReceiver()
        // waits on.
        browsing.onServiceFound(receiverInfo());
        tapReceiver(discovery);
        // Resolved only after the tap, so the send waits on the resolution to learn the host and
        // port.
        NsdServiceInfo resolved = resolvedReceiverInfo();
        // Discovery may report a resolution twice; one connection carries the queue.
        browsingNsd.getResolveListeners(receiverInfo()).get(0).onServiceResolved(resolved);
        browsingNsd.getResolveListeners(receiverInfo()).get(0).onServiceResolved(resolved);
        waitUntilSent(discovery);
        assertTrue(discovery.isFinishing());
        assertEquals("first", read(new File(inbox, "one.txt")));

        // The device leaves the network.
        browsing.onServiceLost(receiverInfo());
        // Lets the loss reach the screen, which then empties its list and shows textView1 again.
        idle();
        assertEquals(0, discovery.adapter.getCount());
        assertEquals(View.VISIBLE, discovery.findViewById(IdResources.textView1).getVisibility());

        terminate();
    }

    @Test
    public void failedSendsShowInTheErrorDialog() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_builtin_bonjour", true).commit();
        receive();
        waitUntilReceiving();
        File file = new File(outbox, "one.txt");
        Intent intent = new Intent();
        intent.putExtra("FILES", new ArrayList<File>(Arrays.asList(file)));
        DiscoveryActivity discovery = discover(intent);
        ShadowNsdManager nsd = Shadow.extract(sendingManager.getSystemService(Context.NSD_SERVICE));
        nsd.getDiscoveryListeners("_dsfs._tcp").get(0).onServiceFound(receiverInfo());
        NsdServiceInfo resolved = resolvedReceiverInfo();

        // The file is gone by the time the connection is up.
        tapReceiver(discovery);
        // Deleted after the tap but before resolution, so the file is missing when the connection
        // opens and reads it.
        file.delete();
        nsd.getResolveListeners(receiverInfo()).get(0).onServiceResolved(resolved);
        waitUntilSent(discovery);
        String message = shadowOf(dialog(discovery, "error_messages")).getMessage().toString();
        assertTrue(message, message.contains("one.txt"));
        // The failed item is removed and not left queued.
        assertEquals(0, sendingManager.getQueueSize());

        // The peer cannot be resolved.
        discovery = discover(intent);
        // Each discover() adds a listener; the newest screen's listener is the last in the list.
        List<NsdManager.DiscoveryListener> browsing = nsd.getDiscoveryListeners("_dsfs._tcp");
        browsing.get(browsing.size() - 1).onServiceFound(receiverInfo());
        tapReceiver(discovery);
        List<NsdManager.ResolveListener> resolving = nsd.getResolveListeners(receiverInfo());
        // A failed resolution must show the "not available" message and not leave the screen
        // waiting.
        resolving.get(resolving.size() - 1).onResolveFailed(receiverInfo(), NsdManager.FAILURE_INTERNAL_ERROR);
        waitUntilSent(discovery);
        assertEquals(context.getString(com.obvezo.protocol.StringResources.error_device_not_available),
                shadowOf(dialog(discovery, "error_messages")).getMessage().toString());
        terminate();
    }

    @Test
    public void theSendScreenOutlivesAFailedDiscoveryAStaleQueueAndALateBind() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_builtin_bonjour", true).commit();
        // No FILES or CLIPBOARD extra, so the screen opens with nothing queued.
        DiscoveryActivity discovery = discover(new Intent());
        ShadowNsdManager nsd = Shadow.extract(sendingManager.getSystemService(Context.NSD_SERVICE));
        NsdManager.DiscoveryListener browsing = nsd.getDiscoveryListeners("_dsfs._tcp").get(0);
        // The host drops the listener, then reports that discovery could not start.
        ((NsdManager) sendingManager.getSystemService(Context.NSD_SERVICE)).stopServiceDiscovery(browsing);
        browsing.onStartDiscoveryFailed("_dsfs._tcp", NsdManager.FAILURE_INTERNAL_ERROR);
        discovery.onBackPressed();
        // onDestroy() is called directly, since the service controller is not kept here.
        sendingManager.onDestroy();
        assertTrue(discovery.isFinishing());

        // The queue emptied for a moment, and a file was queued again before the screen heard of it.
        discovery = discover(new Intent());
        List<NsdManager.DiscoveryListener> listeners = nsd.getDiscoveryListeners("_dsfs._tcp");
        listeners.get(listeners.size() - 1).onServiceFound(receiverInfo());
        // The peer comes from the service's own browser, found by the name reported just above.
        sendingManager.sendFile(new File(outbox, "one.txt").getAbsolutePath(), "", sendingManager.getBrowser().findPeer("Test Receiver"));
        // The broadcast is sent while the file is still queued; the screen must stay open.
        sendingManager.broadcastQueueChanged(1, 0);
        idle();
        assertFalse(discovery.isFinishing());

        // A screen that is not bound to the service yet hears that a send ended.
        shadowOf(discovery.getApplication()).declareComponentUnbindable(new ComponentName(context, SendingManager.class));
        DiscoveryActivity unbound = Robolectric.buildActivity(DiscoveryActivity.class, new Intent()).setup().get();
        // The unbound screen hears the same broadcast and must still not finish.
        sendingManager.broadcastQueueChanged(1, 0);
        idle();
        assertFalse(unbound.isFinishing());
    }

    @Test
    public void aReceiverThatCannotStartShowsTheSharingDialog() throws Exception {
        // Announced through NSD, so no JmDNS announcement outlives the test.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_builtin_bonjour", true).commit();
        ServerSocket busy = new ServerSocket(11031, 1, InetAddress.getByName("127.0.0.1"));
        try {
            receive();
            waitFor(() -> sharing.get().getState() == ServerState.ERROR);
        } finally {
            busy.close();
        }
        // The dialog is found by its tag; its positive button must close the receive screen.
        AlertDialog dialog = dialog(receiver, "error_bonjour_failed_to_publish");
        assertEquals(context.getString(StringResources.error_bonjour_failed_to_publish), shadowOf(dialog).getMessage().toString());
        click(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(receiver.isFinishing());
    }

    /** A build that is not upgraded, as a free edition would be. */
    public static class NotUpgradedDiscovery extends DiscoveryActivity {
        @Override
        protected boolean isUpgraded() {
            return false;
        }
    }

    @Test
    public void aBuildThatIsNotUpgradedOffersTheUpgradeForLargeSends() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_builtin_bonjour", true).commit();
        java.io.RandomAccessFile large = new java.io.RandomAccessFile(new File(outbox, "large.bin"), "rw");
        // setLength makes a 6 * 1024 * 1024 = 6291456-byte file without writing its bytes.
        large.setLength(6 * 1024 * 1024);
        large.close();
        Intent intent = new Intent();
        intent.putExtra("FILES", new ArrayList<File>(Arrays.asList(new File(outbox, "large.bin"))));
        DiscoveryActivity discovery = discover(NotUpgradedDiscovery.class, intent);
        ShadowNsdManager nsd = Shadow.extract(sendingManager.getSystemService(Context.NSD_SERVICE));
        nsd.getDiscoveryListeners("_dsfs._tcp").get(0).onServiceFound(receiverInfo());
        tapReceiver(discovery);
        AlertDialog upgrade = dialog(discovery, "upgrade");
        assertEquals(context.getString(StringResources.upgrade_message_send), shadowOf(upgrade).getMessage().toString());
        // Nothing is queued while the upgrade is offered.
        assertEquals(0, sendingManager.getQueueSize());
    }

    private static Request request(String json) throws Exception {
        // org.json accepts the unquoted keys and single-quoted strings used in the tests' request
        // texts.
        return new Request(new org.json.JSONObject(json));
    }

    /**
     * Counts live threads whose name starts with "JmDNS("; taken before and after, it shows
     * whether JmDNS threads remain.
     */
    private static int jmdnsThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("JmDNS(")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void receiverRefusesWhatTheProtocolRejects() throws Exception {
        // A file already in Inbox, with contents that must survive the refused send.
        write(new File(inbox, "one.txt"), "already here");
        // The JmDNS thread count before the receiver starts, compared again at the end.
        final int threads = jmdnsThreads();
        receive();
        waitUntilReceiving();
        // A SendingManager with no screen, so the test can queue requests and read their messages
        // directly.
        Intent service = new Intent(context, SendingManager.class).putExtra("BUILTIN_BONJOUR", true);
        final SendingManager sending = Robolectric.buildService(SendingManager.class, service).create().startCommand(0, 1).get();
        // A peer whose address and port are already known, so resolve() has nothing to do.
        ServiceInfo peer = new ServiceInfo() {
            public String getName() { return "Test Receiver"; }
            public InetAddress getAddress() {
                try { return InetAddress.getByName("127.0.0.1"); } catch (Exception e) { throw new AssertionError(e); }
            }
            public int getPort() { return 11031; }
            public void resolve() { }
        };
        sending.sendFile(new File(outbox, "one.txt").getAbsolutePath(), "", peer);
        // Sends Album into "one.txt", which is a file in Inbox, so the folder cannot be made.
        sending.sendDirectory(new File(outbox, "Album").getAbsolutePath(), "one.txt", peer);
        sending.submitRequest(request("{system:'Android',command:'createDirectory',relativePath:'Zip',compressionType:'zip'}"), peer);
        sending.submitRequest(request("{system:'Android',command:'createDirectory',relativePath:'Aes',encryptionType:'aes'}"), peer);
        // An unknown command, answered with "does not understand".
        sending.submitRequest(request("{system:'Android',command:'formatDisk'}"), peer);
        // Names that climb out of the receive folder; the checks below show nothing was written
        // outside it.
        sending.submitRequest(request("{system:'Android',command:'createFile',filename:'../../escape.txt'}"), peer);
        sending.submitRequest(request("{system:'Android',command:'createDirectory',relativePath:'../Outside'}"), peer);
        // No folder can be made where a file stands, so the file cannot be moved into it.
        sending.sendFile(new File(outbox, "Album/photo.jpg").getAbsolutePath(), "one.txt", peer);
        waitFor(() -> sending.getQueueSize() == 0);
        // The first five messages follow the order of submission: file exists, not a folder,
        // compression, encryption, unknown command.
        assertEquals(Arrays.asList(
                String.format(context.getString(com.obvezo.protocol.StringResources.error_file_exists), "one.txt", inbox.getAbsolutePath()),
                "one.txt already exists and is not a folder.",
                "Test Receiver does not support this compression.",
                "Test Receiver does not support this encryption.",
                "Test Receiver does not understand this request."),
                sending.getMessages().subList(0, 5));
        // Eight in all: the five above, one each for the two climbing paths, and last the
        // photo.jpg move.
        assertEquals(8, sending.getMessages().size());
        assertTrue(sending.getMessages().get(7), sending.getMessages().get(7).contains("photo.jpg"));
        assertEquals("already here", read(new File(inbox, "one.txt")));
        assertFalse(new File(inbox, "Zip").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.txt").exists());
        // Also looks two levels above the app's external cache folder, where an escaped relative
        // path could lead.
        assertFalse(new File(context.getExternalCacheDir().getParentFile().getParentFile(), "escape.txt").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Outside").exists());

        // Each file is sent as soon as the one before it has arrived, while its answer comes back:
        // each goes out once, and none waits for good.
        for (int i = 0; i < 100; i++) {
            // Each file is written and queued only after the file before it has arrived.
            write(new File(outbox, "Many/" + i + ".txt"), "file " + i);
            sending.sendFile(new File(outbox, "Many/" + i + ".txt").getAbsolutePath(), "", peer);
            File sent = new File(inbox, i + ".txt");
            // Busy-waits up to 5000 ms for the file to appear in Inbox; no sleep is used.
            for (long end = System.currentTimeMillis() + 5000; !sent.exists() && System.currentTimeMillis() < end; ) {
            }
            assertTrue(i + ".txt", sent.exists());
        }
        waitFor(() -> sending.getQueueSize() == 0);
        // Still eight messages, so none of the 100 sends produced an error.
        assertEquals(8, sending.getMessages().size());
        // The sender is stopped before the receiver so that the JmDNS thread count can return to
        // its starting value.
        sending.stop();
        terminate();
        // The announcement's JmDNS is closed with it.
        waitFor(() -> jmdnsThreads() == threads);
    }
}
