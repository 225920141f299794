/*
 * Shows a one-button dialog with the app's name, icon and a formatted about text, and turns web
 * addresses in that text into tappable links. onCreateDialog builds the message, and onStart
 * enables link taps once the dialog's views exist.
 */
package com.obvezo.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.obvezo.utils.FileUtils;
import com.obvezo.utils.StringIds;

public class AboutDialog extends SherlockDialogFragment {

	public static AboutDialog newInstance() {
        return new AboutDialog();
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		SpannableString message = new SpannableString(String.format(getString(StringIds.format_about), FileUtils.getVersionName(getActivity()), FileUtils.getVersionCode(getActivity()), getString(StringIds.developer_name), getString(StringIds.developer_site)));
		// Linkify only marks web URLs as spans, and they do not react to taps until a movement
		// method is set in onStart.
		Linkify.addLinks(message, Linkify.WEB_URLS);

		return new AlertDialog.Builder(getActivity())
				.setTitle(FileUtils.getAppName(getActivity()))
				.setMessage(message)
				.setIcon(FileUtils.getAppIcon(getActivity()))
				.setPositiveButton(android.R.string.ok, null)				
        		.create();		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The message view is looked up after super.onStart, which shows the dialog and so
		// installs that view.
		TextView message = (TextView) getDialog().findViewById(android.R.id.message);
		message.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
}
