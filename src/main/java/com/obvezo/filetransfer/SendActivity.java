/*
 * Hands the launching intent on to DiscoveryActivity, keeping its action, MIME type and extras, so
 * the shared stream or clipboard text reaches the device list unchanged; then this activity
 * finishes and does not stay behind it.
 */
package com.obvezo.filetransfer;

import android.content.Intent;
import android.os.Bundle;

import com.obvezo.filetransfer.shared.DiscoveryActivity;
import com.obvezo.utils.LicenseActivity;

/**
 * Forwards the incoming intent, with its files or clipboard text in the
 * extras, to the {@link DiscoveryActivity}.
 */
public class SendActivity extends LicenseActivity {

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
        Intent discovery = this.getIntent();
        // setClass changes only the target, so DiscoveryActivity.getFiles still sees ACTION_SEND
        // or ACTION_SEND_MULTIPLE with EXTRA_STREAM.
        discovery.setClass(this, DiscoveryActivity.class);
        startActivity(discovery);
        // Finishing here means Back from the device list does not return to this activity.
        finish();
    }
}
