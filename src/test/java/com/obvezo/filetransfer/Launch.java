/*
 * Reads the launcher intent of the app's own package and builds that activity through Robolectric.
 * It then waits until the activity adds a fragment or 3 s pass, and prints the activity class, the
 * next activity it started, and the title and message of each dialog fragment.
 */
package com.obvezo.filetransfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvezo.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host, Robolectric, as a launcher would, lets the licence check answer and
 * prints what the screen shows. Run by the README's start command, not by the test suite.
 */
public class Launch extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        final long end = System.currentTimeMillis() + 3000;
        // The 3 s deadline ends the wait well before waitFor's own 20 s limit, so an activity that
        // adds no fragment is still printed.
        waitFor(() -> System.currentTimeMillis() > end || !activity.getSupportFragmentManager().getFragments().isEmpty());
        System.out.println("Activity: " + activity.getClass().getName());
        // getNextStartedActivity takes the intent off the queue, so it is read only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started: " + next.getComponent().getClassName());
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                // Assumes that every dialog fragment here builds an AlertDialog.
                AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment).getDialog();
                System.out.println("Dialog title: " + shadowOf(dialog).getTitle());
                System.out.println("Dialog message: " + shadowOf(dialog).getMessage());
            }
        }
    }
}
