/*
 * The static factory stores the title and message in the fragment's arguments, and onCreateDialog
 * reads them back from there. The dialog can be closed only through its button, which stops the
 * SendingManager service and finishes the hosting activity, so the two always happen together.
 */
package com.obvezo.filetransfer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.obvezo.protocol.SendingManager;

/**
 * Non-cancelable dialog showing error messages; once confirmed it stops the
 * {@link SendingManager} service and closes the activity.
 */
public class ErrorDialog extends SherlockDialogFragment {

    /**
     * Arguments are kept and restored with the fragment, so the text survives when the fragment is
     * recreated, for example after rotation; fields set here would be lost.
     */
    public static ErrorDialog newInstance(String message, String title) {
        ErrorDialog frag = new ErrorDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog cannot be cancelled, so OK is the only way out and every dismissal ends the
        // sending service.
        this.setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(this.getArguments().getString("message"))
                .setTitle(this.getArguments().getString("title"))
                .setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The service is stopped before the activity finishes; a bound service
                        // keeps running until its last client unbinds, which DiscoveryActivity
                        // does in onStop.
                        getActivity().stopService(new Intent(getActivity(), SendingManager.class));
                        getActivity().finish();
                    }
                })
                .create();
    }
}
