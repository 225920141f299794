/*
 * Prompts for one line of text and, when OK is pressed, hands the text and an integer tag to the
 * host activity through TextInputListener. The title, initial text and tag travel in the fragment
 * arguments. The current text is saved with the instance state, so after a configuration change
 * the field is restored rather than reset to the default.
 */
package com.obvezo.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class EditTextDialog extends SherlockDialogFragment {
	
	/**
	 * Created anew in each onCreateDialog call, and read by the OK handler and
	 * onSaveInstanceState.
	 */
	EditText editText;


	public static EditTextDialog newInstance(String title, int tag) {
	    return newInstance(title, "", tag);
	}
	

	public static EditTextDialog newInstance(String title, String defaultStr, int tag) {
		EditTextDialog dialogFragment = new EditTextDialog();
	    Bundle args = new Bundle();
	    args.putString("title", title);
	    args.putString("text", defaultStr);
	    args.putInt("tag", tag);
	    dialogFragment.setArguments(args);
	    return dialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		editText = new EditText(getActivity());
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		// Saved text wins over the argument, so typing done before a rotation survives; either way
		// the cursor goes to the end.
		if (savedInstanceState != null)  {
			editText.setText(savedInstanceState.getString("text"));
			editText.setSelection(editText.getText().length());
		}
		else {
			editText.setText(getArguments().getString("text"));
			editText.setSelection(editText.getText().length());
		}

		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("title"))
				.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					// The host activity must implement TextInputListener or this cast throws
					// ClassCastException; the tag from the arguments is passed back unchanged.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((TextInputListener) getActivity()).onTextEntered(editText.getText().toString(), getArguments().getInt("tag"));
					}					
				})				
				.setNegativeButton(getString(android.R.string.cancel), null)
				.setView(editText)
        		.create();		
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("text", editText.getText().toString());
	}
}
