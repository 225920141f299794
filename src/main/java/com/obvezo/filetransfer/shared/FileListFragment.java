/*
 * Lists the files of one directory and manages selecting them. newInstance stores the path in the
 * arguments, and onCreate reads it back, falling back to the external storage directory, and
 * builds the adapter. onActivityCreated attaches the adapter, hides the list and starts loader 0;
 * its FileListLoader results reach the adapter through onLoadFinished and showLoadedFiles. A long
 * click switches the ListView to multiple choice and starts an action mode with
 * ActionModeCallback, which reads the selection through getCheckedCount and getSelectedFiles and
 * calls deleteSelected, toggleSelectAll and reloadFiles. Taps outside action mode go to the
 * activity by a cast to FileActionListener.
 */
package com.obvezo.filetransfer.shared;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.obvezo.filebrowser.FileListAdapter;
import com.obvezo.utils.FileListLoader;
import com.obvezo.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<File>> {

	/**
	 * Created in onCreate and shared with ActionModeCallback; it maps list positions to File
	 * objects.
	 */
	FileListAdapter adapter;
	ListView listView;
	/**
	 * Non-null only while the contextual action bar is open. ActionModeCallback sets it back to
	 * null when the mode ends, and taps, long clicks and saved state all branch on it.
	 */
	ActionMode actionMode;

	private String path;

	public static FileListFragment newInstance(String path) {
		FileListFragment fragment = new FileListFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		fragment.setArguments(args);

		return fragment;
	}

	private void setAllChecked(boolean checked) {
		for (int i = 0; i < listView.getCount(); i++) {
			listView.setItemChecked(i, checked);
		}
	}

	/**
	 * A position can stay in the array with a false value after it is unchecked, so only true
	 * entries are counted. Checking rows 2 and 5 and then unchecking 5 leaves {2:true, 5:false},
	 * which counts as 1.
	 */
	final int getCheckedCount() {
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		int checkedCount = 0;
		for (int i = 0; i < checked.size(); i++) {
			final int position = checked.keyAt(i);
			if (checked.get(position)) {
				checkedCount++;
			}
		}

		return checkedCount;
	}

	final boolean hasSelection() {
		return getCheckedCount() > 0;
	}

	final boolean isSingleSelected() {
		return getCheckedCount() == 1;
	}

	final void deleteSelected() {
		// when deleting, we iterate through a list of the currently selected files
		for (File file : (ArrayList<File>) getSelectedFiles()) {
			// Each file is deleted from disk and removed from the adapter in turn, and the list is
			// notified once after the loop. The checked positions are not touched here; the caller
			// finishes the action mode right afterwards, and that clears them.
			FileUtils.deleteFile(file);
			adapter.remove(file);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * On an empty list the checked count, 0, equals the item count, 0, so the deselect branch runs
	 * and changes nothing.
	 */
	final void toggleSelectAll() {
		if (allSelected()) {
			deselectAll();
		} else {
			selectAll();
		}
	}

	private boolean allSelected() {
		return getCheckedCount() == listView.getCount();
	}

	private void selectAll() {
		setAllChecked(true);
	}

	private void deselectAll() {
		setAllChecked(false);
	}

	/**
	 * The keys of the SparseBooleanArray are visited in ascending order, so files come back in
	 * list order. When nothing is checked, the list returned is empty.
	 */
	public ArrayList getSelectedFiles() {
		ArrayList files = new ArrayList();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < checked.size(); i++) {
			final int position = checked.keyAt(i);
			if (checked.get(position)) {
				files.add(adapter.getItem(position));
			}
		}

		return files;
	}

	/**
	 * Called from onLoadFinished. The list animates into view only when the fragment is resumed;
	 * otherwise it appears at once.
	 */
	public void showLoadedFiles(Loader<List<File>> loader, List<File> data) {
		adapter.replaceItems(data);

		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}

		// Invalidate the Action Mode to reflect new count
		if (actionMode != null) {
			actionMode.invalidate();
		}
	}

	public void reloadFiles() {
		// Does nothing until onActivityCreated has created loader 0. After that, initLoader
		// returns the same loader and forceLoad makes it read the directory again. The list stays
		// hidden until the next onLoadFinished shows it.
		if (getLoaderManager().getLoader(0) != null) {
			setListShownNoAnimation(false);
			getLoaderManager().initLoader(0, null, this).forceLoad();
		}

	}

	public ActionMode getActionMode() {
		return actionMode;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setEmptyText(getString(StringResources.empty_directory));
		setListAdapter(adapter);
		setListShown(false);
		
		getLoaderManager().initLoader(0, null, this);

		listView = getListView();
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

				// While a mode is already open, returning false leaves the long click unconsumed.
				if (actionMode != null) {
					return false;
				}

				// Start the contextual action bar with the first item checked
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				listView.setItemChecked(position, true);
				actionMode = getSherlockActivity().startActionMode(new ActionModeCallback(FileListFragment.this));
				return true;
			}
		});

		// Restore persistent states
		if (savedInstanceState != null) {
			// onSaveInstanceState saves only the fact that a mode was open. The mode is restarted
			// in multiple-choice mode, and no row is checked here.
			if (savedInstanceState.getBoolean("ActionMode", false)) {
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				actionMode = getSherlockActivity().startActionMode(new ActionModeCallback(FileListFragment.this));
			}
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new FileListAdapter(getActivity(), 0);
		path = (getArguments() != null) ? getArguments().getString("path") : Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	@Override
	public Loader<List<File>> onCreateLoader(int id, Bundle args) {
		return new FileListLoader(getActivity(), path);
	}

	@Override
	public void onListItemClick(ListView l, View view, int position, long id) {
		// While the mode is open, the multiple-choice ListView has already toggled the tapped row,
		// so only the title and menu need refreshing.
		if (actionMode != null) {
			// Redraw the actionbar with updated menu items
			actionMode.invalidate();
		} else {
			FileListAdapter adapter = (FileListAdapter)l.getAdapter();
			if (adapter != null) {
				File file = adapter.getItem(position);
				
				((FileActionListener) getActivity()).onFileSelected(file);
			}
		}
	}

	@Override
	public void onLoadFinished(Loader<List<File>> loader, List<File> data) {
		showLoadedFiles(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<List<File>> loader) {
		// Drops the adapter's items when the loader's data is reset.
		adapter.clear();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// CAB
		outState.putBoolean("ActionMode", actionMode != null);
		super.onSaveInstanceState(outState);
	}


}
