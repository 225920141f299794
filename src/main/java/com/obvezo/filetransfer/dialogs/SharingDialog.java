/*
 * Builds a title-and-message dialog from fragment arguments in the same way as ErrorDialog, but
 * confirming it stops SharingManager rather than SendingManager and then finishes the activity.
 * Both steps always run together, because the dialog cannot be cancelled.
 */
package com.obvezo.filetransfer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.obvezo.protocol.SharingManager;

/**
 * Non-cancelable dialog showing a message; once confirmed it stops the
 * {@link SharingManager} service and closes the activity.
 */
public class SharingDialog extends SherlockDialogFragment {

    /**
     * Title and message go into the arguments bundle so that they survive recreation of the
     * fragment; onCreateDialog reads both back from it.
     */
    public static SharingDialog newInstance(String message, String title) {
        SharingDialog frag = new SharingDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps are ignored, so the service is always stopped through the button
        // below.
        this.setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(this.getArguments().getString("message"))
                .setTitle(this.getArguments().getString("title"))
                .setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stop request names SharingManager directly; if a client is still
                        // bound, the service keeps running until that client unbinds.
                        getActivity().stopService(new Intent(getActivity(), SharingManager.class));
                        getActivity().finish();
                    }
                })
                .create();
    }
}
