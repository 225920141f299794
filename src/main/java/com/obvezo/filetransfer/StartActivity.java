/*
 * Opens the file chooser with a fresh intent that carries no extras, then finishes so that the
 * chooser takes this activity's place.
 */
package com.obvezo.filetransfer;

import android.content.Intent;
import android.os.Bundle;

import com.obvezo.filetransfer.shared.FileChooserActivity;
import com.obvezo.utils.LicenseActivity;

/**
 * After the license check, opens the {@link FileChooserActivity}.
 */
public class StartActivity extends LicenseActivity {

    @Override
    protected String getPublicKey() {
        return "YOUR_LICENSE_PUBLIC_KEY";
    }

    @Override
    protected byte[] getSalt() {
        // Placeholder salt; replace with the app's own random bytes.
        return new byte[] {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        };
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        Intent fileChooser = new Intent(this, FileChooserActivity.class);
        startActivity(fileChooser);
        // Without finish, Back from the chooser would land on this activity, which has nothing of
        // its own to show.
        finish();
    }
}
