/*
 * Binds a list of files to rows that show an icon, the name and a details line. Callers replace
 * the whole list with replaceItems and switch multi mode on or off, which changes only each row's
 * background selector. Every change ends in a single notifyDataSetChanged, so the list redraws
 * once.
 */
package com.obvezo.filebrowser;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.filetransfer.shared.DrawableResources;
import com.obvezo.filetransfer.shared.IdResources;
import com.obvezo.filetransfer.shared.LayoutResources;
import com.obvezo.utils.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the file browser: icon, name and details. In multi mode the rows show their checked
 * state.
 */
public class FileListAdapter extends ArrayAdapter<File> {

	private boolean multiMode;

	public FileListAdapter(Context context, int resource) {
		super(context, resource);
	}

	public void replaceItems(List<File> files) {
		// Turns off the per-call refresh so clear and addAll do not each redraw. The final
		// notifyDataSetChanged redraws once and, in ArrayAdapter, turns the per-call refresh back
		// on.
		setNotifyOnChange(false);
		clear();
		addAll(files);
		notifyDataSetChanged();
	}

	public void enableMultiMode() {
		multiMode = true;
		notifyDataSetChanged();
	}

	public void disableMultiMode() {
		multiMode = false;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(LayoutResources.file, parent, false);
		}
		view.setBackgroundResource(multiMode ? DrawableResources.selector_list_multimode : DrawableResources.selector_list);

		File file = getItem(position);
		((ImageView) view.findViewById(IdResources.file_icon)).setImageResource(getIcon(file));
		((TextView) view.findViewById(IdResources.file_name)).setText(file.getName());
		// Folders show only the date, while files show the size and then the date; for example, a
		// 5 byte file reads "5 B, " followed by the date.
		String date = DateFormat.getDateFormat(getContext()).format(new Date(file.lastModified()));
		((TextView) view.findViewById(IdResources.file_details)).setText(
				file.isDirectory() ? date : FileUtils.formatSize(file.length()) + ", " + date);
		return view;
	}

	private int getIcon(File file) {
		if (file.isDirectory()) {
			return DrawableResources.ic_folder;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The icon is a drawable named after the lower-cased extension, so "Report.PDF" looks up
		// ic_file_pdf. A name without a dot, or an extension with no matching drawable
		// (getIdentifier gives 0), falls back to ic_file.
		int icon = dot < 0 ? 0 : getContext().getResources().getIdentifier(
				"ic_file_" + name.substring(dot + 1).toLowerCase(Locale.US), "drawable", getContext().getPackageName());
		return icon != 0 ? icon : DrawableResources.ic_file;
	}
}
