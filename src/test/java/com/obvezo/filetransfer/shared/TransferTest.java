package com.obvezo.filetransfer.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.obvezo.AppTestBase;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sends and receives on loopback through the app's own screens and services; the test plays the
 * host's part in starting and binding the services.
 */
public class TransferTest extends AppTestBase {

    private File inbox;
    private File outbox;
    private ServiceController<SharingManager> sharing;
    private ReceiveFilesActivity receiver;

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Before
    public void makeFolders() throws Exception {
        inbox = new File(Environment.getExternalStorageDirectory(), "Inbox");
        inbox.mkdirs();
        outbox = new File(Environment.getExternalStorageDirectory(), "Outbox");
        write(new File(outbox, "one.txt"), "first");
        write(new File(outbox, "empty.txt"), "");
        write(new File(outbox, "Album/photo.jpg"), "pixels");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_service_name", "Test Receiver").commit();
    }

    /** Opens Inbox in the browser and taps Receive, then starts what the Receive menu asked for. */
    private void receive() throws Exception {
        final FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        waitFor(() -> chooser.currentPath != null && chooser.findViewById(IdResources.file_name) != null);
        chooser.onFileSelected(inbox);
        idle();
        selectMenuItem(chooser, IdResources.action_download);
        Intent service = shadowOf(chooser.getApplication()).getNextStartedService();
        assertEquals(inbox.getAbsolutePath(), service.getStringExtra("ROOT"));
        assertEquals("Test Receiver", service.getStringExtra("SERVICE_NAME"));
        Intent screen = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ReceiveFilesActivity.class.getName(), screen.getComponent().getClassName());

        sharing = Robolectric.buildService(SharingManager.class, service).create().startCommand(0, 1);
        shadowOf(chooser.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SharingManager.class), sharing.get().onBind(service));
        receiver = Robolectric.buildActivity(ReceiveFilesActivity.class, screen).setup().get();
    }

    private void waitUntilReceiving() throws Exception {
        waitFor(() -> sharing.get().getState() == ServerState.STARTED);
    }

    /** Starts DiscoveryActivity with this intent, waits for the receiver and taps it. */
    private DiscoveryActivity send(Intent intent) throws Exception {
        intent.setClass(context, DiscoveryActivity.class);
        ActivityController<DiscoveryActivity> controller = Robolectric.buildActivity(DiscoveryActivity.class, intent).create();
        Intent service = shadowOf(controller.get().getApplication()).getNextStartedService();
        ServiceController<SendingManager> sending = Robolectric.buildService(SendingManager.class, service).create().startCommand(0, 1);
        shadowOf(controller.get().getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SendingManager.class), sending.get().onBind(service));
        final DiscoveryActivity discovery = controller.start().postCreate(null).resume().visible().get();
        waitFor(() -> discovery.adapter.getCount() == 1 && discovery.listView.getChildCount() == 1);
        assertEquals("Test Receiver", discovery.adapter.getItem(0));
        assertEquals(View.GONE, discovery.findViewById(IdResources.textView1).getVisibility());
        discovery.listView.performItemClick(discovery.listView.getChildAt(0), 0, 0);
        waitFor(() -> discovery.isFinishing() || discovery.getSupportFragmentManager().findFragmentByTag("error_messages") != null);
        return discovery;
    }

    private void terminate() throws Exception {
        receiver.terminateButtonClicked(null);
        waitFor(() -> receiver.isFinishing());
        assertEquals(ServerState.STOPPED, sharing.get().getState());
    }

    @After
    public void stopServer() throws Exception {
        if (sharing != null && sharing.get().getState() == ServerState.STARTED) {
            sharing.get().stopServer();
            waitFor(() -> sharing.get().getState() == ServerState.STOPPED);
        }
    }

    @Test
    public void sendsFilesAndFoldersToADiscoveredDevice() throws Exception {
        receive();
        waitUntilReceiving();
        Intent intent = new Intent();
        intent.putExtra("FILES", new ArrayList<File>(Arrays.asList(
                new File(outbox, "one.txt"), new File(outbox, "empty.txt"), new File(outbox, "Album"))));
        DiscoveryActivity discovery = send(intent);
        assertTrue(discovery.isFinishing());
        assertEquals("first", read(new File(inbox, "one.txt")));
        assertEquals(new File(outbox, "one.txt").lastModified() / 1000, new File(inbox, "one.txt").lastModified() / 1000);
        assertEquals("", read(new File(inbox, "empty.txt")));
        assertEquals("pixels", read(new File(inbox, "Album/photo.jpg")));
        terminate();
    }

    @Test
    public void sendsClipboardText() throws Exception {
        receive();
        waitUntilReceiving();
        Intent intent = new Intent();
        intent.putExtra("CLIPBOARD", "shared text");
        send(intent);
        waitFor(() -> "shared text".equals(ClipboardUtils.getClipboardText(context)));
        assertEquals(context.getString(StringResources.received_clipboard), ShadowToast.getTextOfLatestToast());
        terminate();
    }
}
