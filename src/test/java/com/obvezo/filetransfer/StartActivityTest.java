/*
 * Drives each license outcome of StartActivity and checks the dialog or screen it leads to.
 * Dialogs are found by fragment tag. All outcomes but the first are injected by calling the
 * activity's license callback directly, and each case then checks whether the activity is
 * finishing.
 */
package com.obvezo.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.obvezo.AppTestBase;
import com.obvezo.filetransfer.shared.FileChooserActivity;
import com.obvezo.utils.StringIds;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class StartActivityTest extends AppTestBase {

    private StartActivity start() {
        // setup runs the lifecycle through resume, so the activity is visible when this returns.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private String message(AlertDialog dialog) {
        // getMessage gives a CharSequence; toString lets it compare equal to resource strings.
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void licenseServerRefusalShowsBuyDialog() throws Exception {
        final StartActivity activity = start();
        // No outcome is injected here, so the dialog comes from the check the activity starts on
        // its own, and the wait is needed.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("buy_license") != null);
        AlertDialog dialog = dialog(activity, "buy_license");
        assertEquals(activity.getString(StringIds.error_buy_license), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // OK opens the store entry for this package and still finishes the activity.
        assertEquals("market://details?id=com.obvezo.filetransfer", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryDialogChecksAgainOnYes() throws Exception {
        final StartActivity activity = start();
        activity.getLicenseCallback().dontAllow(Policy.RETRY);
        AlertDialog dialog = dialog(activity, "retry_license_check");
        assertEquals(activity.getString(StringIds.error_retry_license_check), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The check runs again, and the stand-in server refuses it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("buy_license") != null);
        // Unlike in the buy_license dialog, the retry dialog's positive button leaves the activity
        // running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void applicationErrorShowsErrorDialogAndFatalOnesCloseTheApp() throws Exception {
        StartActivity activity = start();
        activity.getLicenseCallback().applicationError(LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS);
        AlertDialog dialog = dialog(activity, "license_error");
        assertEquals(activity.getString(StringIds.error_check_in_progress), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // An in-progress check is not fatal, so OK leaves the activity open.
        assertFalse(activity.isFinishing());

        activity = start();
        activity.getLicenseCallback().applicationError(LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY);
        dialog = dialog(activity, "license_error");
        assertEquals(activity.getString(StringIds.error_invalid_public_key), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // An invalid key is fatal, so OK closes the activity.
        assertTrue(activity.isFinishing());

        activity = start();
        activity.getLicenseCallback().applicationError(99);
        // An unknown code gets a generic message that carries the number.
        assertEquals("License check failed with error 99.", message(dialog(activity, "license_error")));
    }

    @Test
    public void allowOpensTheBrowserOnStorage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Made by test");
        folder.mkdirs();
        StartActivity activity = start();
        activity.getLicenseCallback().allow(Policy.LICENSED);
        // One idle lets the allowed outcome start the chooser.
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileChooserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The started intent is reused to build the chooser, which lists external storage. Folders
        // sort first, so the first name view found belongs to the folder made above.
        final FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, next).setup().get();
        waitFor(() -> chooser.findViewById(com.obvezo.filetransfer.shared.IdResources.file_name) != null);
        android.widget.TextView name = (android.widget.TextView) chooser.findViewById(com.obvezo.filetransfer.shared.IdResources.file_name);
        assertEquals("Made by test", name.getText().toString());
    }
}
