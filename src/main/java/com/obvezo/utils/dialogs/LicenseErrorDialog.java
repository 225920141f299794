/*
 * Shows a license error message in a dialog with a single OK button, and closes the hosting
 * activity afterwards only when the caller asked for it.
 */
package com.obvezo.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class LicenseErrorDialog extends SherlockDialogFragment {

    public static LicenseErrorDialog newInstance(String error, boolean finishApp) {
        LicenseErrorDialog dialogFragment = new LicenseErrorDialog();
        Bundle args = new Bundle();
        // Both values go in the arguments bundle rather than in fields, so they survive recreation
        // of the fragment and are read back in onCreateDialog and in the click handler.
        args.putString("error", error);
        args.putBoolean("finishApp", finishApp);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancellable, so back presses and outside taps are ignored and OK is the only way
        // out.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("error"))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A fatal error closes the hosting activity.
                        if (getArguments().getBoolean("finishApp")) {
                            getActivity().finish();
                        }
                    }
                })
                .create();
    }
}
