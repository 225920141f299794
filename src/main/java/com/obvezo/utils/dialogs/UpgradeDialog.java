/*
 * Shows an upgrade prompt whose message and target id come from the fragment arguments. Tapping
 * the upgrade button logs an event with FlurryAgent and opens the store page for that id. The
 * dialog has no negative button, so it closes by a back press or by a tap outside, which is
 * enabled explicitly. openStore is static and takes any support Fragment, so other code in the
 * package can call it.
 */
package com.obvezo.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.obvezo.utils.FileUtils;
import com.obvezo.utils.StringIds;
import com.flurry.android.FlurryAgent;

public class UpgradeDialog extends SherlockDialogFragment {
	
	
	/**
	 * The id is stored as given, and openStore substitutes it into a URI format only when the
	 * button is tapped.
	 */
	public static UpgradeDialog newInstance(String message, String id) {
        UpgradeDialog dialogFragment = new UpgradeDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("id", id);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog upgradeDialog = new AlertDialog.Builder(getActivity())
				.setTitle(getString(StringIds.upgrade_title))
				.setMessage(getArguments().getString("message"))
				.setIcon(FileUtils.getAppIcon(getActivity()))
				.setPositiveButton(getString(StringIds.upgrade_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The event is logged before openStore runs, so it is recorded even if
						// opening the store fails.
						FlurryAgent.logEvent("Tapped on Upgrade button");
						openStore(UpgradeDialog.this, getArguments().getString("id"));
					}
				})				
				.create();
		
		upgradeDialog.setCanceledOnTouchOutside(true);
		return upgradeDialog;
	}

	/**
	 * Builds a URI from the upgrade_app format and the id. If no installed activity handles it, the
	 * same id is formatted into upgrade_link instead.
	 */
	static void openStore(Fragment fragment, String id) {
		try {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(fragment.getString(StringIds.upgrade_app), id))));
		}
		catch (ActivityNotFoundException e) {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(fragment.getString(StringIds.upgrade_link), id))));
		}
	}

}
