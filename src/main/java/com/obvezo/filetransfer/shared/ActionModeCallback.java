/*
 * Runs the contextual action bar that FileListFragment opens when files are selected.
 * onCreateActionMode puts the adapter into multi mode. onPrepareActionMode rebuilds the title and
 * menu from the fragment's checked positions. onActionItemClicked turns a menu tap into an upload,
 * cut, copy, rename, delete or select-all step, and onDestroyActionMode resets the list and the
 * adapter. The callback keeps no state of its own: it reads and writes the fragment's
 * package-private adapter, listView and actionMode fields, and it hands file lists to the hosting
 * activity, which must implement FileActionListener.
 */
package com.obvezo.filetransfer.shared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvezo.utils.dialogs.EditTextDialog;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.Serializable;

final class ActionModeCallback implements ActionMode.Callback {

	/**
	 * The fragment whose selection this callback acts on. Every handler reads the selection from
	 * it at the moment it runs, so nothing is cached between clicks.
	 */
	final FileListFragment fragment;

	ActionModeCallback(FileListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Returns true for the six menu ids it knows and false for any other id. For upload, the
	 * result is whatever the activity's uploadFiles reports, and the mode stays open. Cut and copy
	 * pass the selection to the activity and then finish the mode, which clears the checked rows,
	 * before showing the toast.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {

		boolean handled = false;
		final int itemId = item.getItemId();

		if (itemId == IdResources.action_upload) {
			FlurryAgent.logEvent("Tapped on Send Items button");
			handled = ((FileActionListener) fragment.getActivity()).uploadFiles((Serializable) fragment.getSelectedFiles());
		} else if (itemId == IdResources.action_cut) {
			FlurryAgent.logEvent("Tapped on Cut Items button");
			((FileActionListener) fragment.getActivity()).cutFiles(fragment.getSelectedFiles());
			fragment.actionMode.finish();
			Toast.makeText(fragment.getActivity(), StringResources.content_cut, Toast.LENGTH_SHORT).show();
			handled = true;
		} else if (itemId == IdResources.action_copy) {
			FlurryAgent.logEvent("Tapped on Copy Items button");
			((FileActionListener) fragment.getActivity()).copyFiles(fragment.getSelectedFiles());
			fragment.actionMode.finish();
			Toast.makeText(fragment.getActivity(), StringResources.content_copied, Toast.LENGTH_SHORT).show();
			handled = true;
		} else if (itemId == IdResources.action_rename) {
			FlurryAgent.logEvent("Tapped on Rename Item button");
			// The rename item is visible only when exactly one row is checked, so index 0 is that
			// file and its current name seeds the dialog. The mode is not finished here, so the
			// row stays checked while the dialog shows.
			EditTextDialog.newInstance(fragment.getString(StringResources.menu_rename), ((File) fragment.getSelectedFiles().get(0)).getName(), 1)
			.show(fragment.getActivity().getSupportFragmentManager(), "rename");
			
			handled = true;
		} else if (itemId == IdResources.action_discard) {
			FlurryAgent.logEvent("Tapped on Delete Items button");
			// With two or more files the warning shows the count, e.g. 3 for three checked rows;
			// with one file it shows that file's name. The delete item is shown only when
			// something is checked, so get(0) always has an element.
			final int count = fragment.getSelectedFiles().size();
			String warning;
			if (count > 1) {
				warning = String.format(fragment.getString(StringResources.warning_delete), count);
			} else {
				warning = String.format(fragment.getString(StringResources.warning_delete_single), ((File) fragment.getSelectedFiles().get(0)).getName());					
			}

			AlertDialog alertDialog = new AlertDialog.Builder(fragment.getActivity())
			.setTitle(fragment.getString(StringResources.alert_warning))
			.setMessage(warning)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Deleting must come before finish. Finishing calls onDestroyActionMode, which
					// clears the list's choices, and getSelectedFiles would then return nothing.
					// reloadFiles afterwards rereads the directory.
					fragment.deleteSelected();
					fragment.actionMode.finish();
					fragment.reloadFiles();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancelling still ends the action mode, so the selection is dropped as well.
					fragment.actionMode.finish();
				}
			})
			.create();
			alertDialog.show();
			handled = true;
		}  else if (itemId == IdResources.action_select_all) {
			FlurryAgent.logEvent("Tapped on Select All button");
			// invalidate reruns onPrepareActionMode so the title count and the menu visibility
			// follow the new selection, e.g. from 2 of 5 to 5 of 5.
			fragment.toggleSelectAll();
			fragment.actionMode.invalidate();
			handled = true;
		}

		return handled;
	}

	/**
	 * Returning true lets the mode start, with the adapter already in multi mode when the menu is
	 * first prepared.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		fragment.adapter.enableMultiMode();
		return true;
	}

	// Clears the checked state both in the list and on the visible rows.
	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// The loop reaches only the child views currently attached. Each must implement Checkable,
		// or the cast throws. Setting actionMode to null at the end lets the fragment's long-click
		// handler start a new mode, and it makes onListItemClick pass taps to the activity again.
		fragment.listView.clearChoices();
		for (int i = 0; i < fragment.listView.getChildCount(); i++) {
			((Checkable) fragment.listView.getChildAt(i)).setChecked(false);
		}
		fragment.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		fragment.adapter.disableMultiMode();
		fragment.actionMode = null;
	}

	/**
	 * Runs when the mode starts and after each invalidate. The title takes the checked count and
	 * the adapter's total, e.g. 2 and 14 formatted into label_selection; with nothing checked the
	 * title is cleared. The menu is cleared and inflated again each time so items don't pile up.
	 * Rename is then shown only for exactly one checked row, and upload, delete, copy and cut for
	 * one or more; select all keeps whatever visibility the inflated menu gives it.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		int checkedCount = fragment.getCheckedCount();
		if (checkedCount > 0) {
			actionMode.setTitle(String.format(fragment.getString(StringResources.label_selection), checkedCount, fragment.adapter.getCount()));
		} else {
			actionMode.setTitle(null);
		}

		menu.clear();
		fragment.getSherlockActivity().getSupportMenuInflater().inflate(MenuResources.library_context, menu);

		menu.findItem(IdResources.action_upload).setVisible(fragment.hasSelection());
		menu.findItem(IdResources.action_discard).setVisible(fragment.hasSelection());
		menu.findItem(IdResources.action_rename).setVisible(fragment.isSingleSelected());
		menu.findItem(IdResources.action_copy).setVisible(fragment.hasSelection());
		menu.findItem(IdResources.action_cut).setVisible(fragment.hasSelection());

		return true;
	}
}
