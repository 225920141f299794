package com.obvezo.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(StringIds.error_buy_license))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String packageName = getActivity().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(StringIds.upgrade_app), packageName))));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(StringIds.upgrade_link), packageName))));
                        }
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
