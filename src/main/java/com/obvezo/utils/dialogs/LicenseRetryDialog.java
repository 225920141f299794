/*
 * Asks whether to retry a failed license check, offering only yes or no because the dialog cannot
 * be cancelled. Yes runs the check again through the host activity, which must be a
 * LicenseActivity, and no finishes that activity.
 */
package com.obvezo.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.obvezo.utils.LicenseActivity;
import com.obvezo.utils.StringIds;

public class LicenseRetryDialog extends SherlockDialogFragment {

    public static LicenseRetryDialog newInstance() {
        return new LicenseRetryDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps do nothing, so the user must pick one of the two answers.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(StringIds.error_retry_license_check))
                .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LicenseActivity activity = (LicenseActivity) getActivity();
                        // Reuses the activity's own checker and callback, so the new result is
                        // handled the same way as the first check.
                        activity.getLicenseChecker().checkAccess(activity.getLicenseCallback());
                    }
                })
                .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });
        AlertDialog licenseCheckDialog = builder.create();
        return licenseCheckDialog;
    }
}
