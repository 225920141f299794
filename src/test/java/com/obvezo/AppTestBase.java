/*
 * Base for the Robolectric tests. Before each test it takes the application context, mounts
 * external storage and sets the Wi-Fi connection info. Its static helpers drive the main looper by
 * hand: idle runs what is due, and waitFor polls a condition between idles. dialog, selectMenuItem
 * and click each idle before or after they act, so fragment transactions and posted work have
 * landed before a test looks.
 */
package com.obvezo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs on Robolectric with storage mounted and the Wi-Fi address that the app reads at 127.0.0.1, so discovery and
 * the server stay on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public interface Condition {
        /**
         * May throw, so conditions can call helpers that declare checked exceptions; a throw ends
         * waitFor at once.
         */
        boolean holds() throws Exception;
    }

    protected Context context;

    @Before
    public void setUpLoopbackWifi() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    public static void write(File file, String text) throws Exception {
        // Creates missing parent folders first, so nested paths such as Photos/cat.jpg can be
        // written directly.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    public static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Runs what is due on the main looper, frames included.
     */
    public static void idle() {
        // Moves the looper clock 20 ms forward and runs whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Runs the main looper until the condition holds, as the app's threads post their results.
     */
    public static void waitFor(Condition condition) throws Exception {
        // Gives up after 20 s of wall time. Each round idles before checking so posted results are
        // seen, and sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static AlertDialog dialog(FragmentActivity activity, String tag) {
        idle();
        // Idling first lets a pending show transaction commit; the tag becomes the assert message
        // when no fragment has it.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Selects an options menu item as the action bar does.
     */
    public static boolean selectMenuItem(SherlockFragmentActivity activity, int id) {
        boolean handled = activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, id, 0, 0, ""));
        idle();
        return handled;
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }
}
