/*
 * A dialog fragment that tells the user a license must be bought. newInstance takes no arguments,
 * so onCreateDialog rebuilds the whole dialog from the message resource alone, including after the
 * fragment is recreated.
 */
package com.obvezo.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.obvezo.utils.StringIds;

public class BuyLicenseDialog extends SherlockDialogFragment {

    public static BuyLicenseDialog newInstance() {
        return new BuyLicenseDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a license the app cannot be used: OK opens this package's store page, and
        // either button closes the activity.
        setCancelable(false);
        // Button labels come from the platform's OK and Cancel strings, so they follow the device
        // language.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(StringIds.error_buy_license))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // openStore receives this fragment and the package name read from the host
                        // activity.
                        UpgradeDialog.openStore(BuyLicenseDialog.this, getActivity().getPackageName());
                        getActivity().finish();
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                })
                .create();
    }
}
