/*
 * Static helpers for paths, sizes, storage roots, file operations and package details. Every copy
 * and move calls checkTarget first, so none of them writes over an existing name. Moves try a
 * rename and fall back to copy then delete, and folder copies recurse through copyFile. The chosen
 * storage volume lives in the pref_root preference, which getPrimaryVolume reads and
 * updateLastUsed writes back.
 */
package com.obvezo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.obvezo.discovery.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File, storage and package helpers shared by the screens and the protocol.
 */
public final class FileUtils {

	/**
	 * This is a release build: network calls stay off the main thread.
	 */
	public static boolean isDebugMode() {
		return false;
	}

	/**
	 * The local path of a file:// URI, or of a content:// URI through its MediaStore data column;
	 * null for anything else.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Only the first row's data column is read, and the cursor is closed whether or not a
			// row came back. A null scheme matches neither branch and gives null.
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		return path;
	}

	public static long getDirectorySize(File directory) {
		long size = 0;
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				// Recurses into subfolders so the total counts every file below; a folder whose
				// listFiles gives null adds 0.
				size += child.isDirectory() ? getDirectorySize(child) : child.length();
			}
		}
		return size;
	}

	/**
	 * For example 512 gives "512 B" and 1536 gives "1.5 KB".
	 */
	public static String formatSize(long size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		double value = size;
		int unit = 0;
		// Divides by 1024 while the value allows, stopping at TB. For example, 1048576 gives 1024
		// and then 1, so "1.0 MB", and 1024^5 bytes stops at "1024.0 TB". Whole bytes keep no
		// decimal, and String.format uses the default locale's decimal mark.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return unit == 0 ? size + " B" : String.format("%.1f %s", value, units[unit]);
	}

	/**
	 * The volume whose id pref_root holds, else the first one listed.
	 */
	public static StorageVolume getPrimaryVolume(Context context) {
		List<StorageVolume> volumes = StorageUtils.getStorageVolumes(context);
		String rootId = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_root", null);
		for (StorageVolume volume : volumes) {
			if (volume.id.equals(rootId)) {
				return volume;
			}
		}
		// A missing or unknown pref_root falls back to the first volume, because equals on null is
		// false; at least one volume must be listed.
		return volumes.get(0);
	}

	public static void updateLastUsed(Context context) {
		// Stores whatever getPrimaryVolume picks, which fixes a fallback choice as the saved one;
		// commit writes synchronously.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("pref_root", getPrimaryVolume(context).id).commit();
	}

	private static void checkTarget(File target) throws IOException {
		if (target.exists()) {
			throw new IOException(target.getName() + " already exists in " + target.getParent());
		}
	}

	public static void copyFile(File source, File target) throws IOException {
		checkTarget(target);
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		target.setLastModified(source.lastModified());
	}

	public static void copyDirectory(File source, File target) throws IOException {
		checkTarget(target);
		// The separator suffix makes this a true parent check: copying /a/b into /a/b/c is
		// refused, but copying it into /a/bc is allowed.
		if (target.getCanonicalPath().startsWith(source.getCanonicalPath() + File.separator)) {
			throw new IOException(source.getName() + " cannot be copied into itself");
		}
		if (!target.mkdirs()) {
			throw new IOException(target.getName() + " could not be created");
		}
		for (File child : source.listFiles()) {
			File childTarget = new File(target, child.getName());
			if (child.isDirectory()) {
				copyDirectory(child, childTarget);
			} else {
				copyFile(child, childTarget);
			}
		}
	}

	public static void moveFile(File source, File target) throws IOException {
		checkTarget(target);
		// renameTo fails, for example, across storage volumes; the copy-then-delete path covers
		// that case.
		if (!source.renameTo(target)) {
			copyFile(source, target);
			deleteFile(source);
		}
	}

	public static void moveDirectory(File source, File target) throws IOException {
		checkTarget(target);
		if (!source.renameTo(target)) {
			copyDirectory(source, target);
			deleteFile(source);
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean deleteFile(File file) {
		// Children go first because File.delete refuses a non-empty folder; for a plain file
		// listFiles is null, so only delete runs.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	/**
	 * The folder's entries, folders first, then by name ignoring case.
	 */
	public static List<File> listFiles(String path) {
		File[] files = new File(path).listFiles();
		// A path that is not a readable folder gives an empty list rather than null.
		List<File> list = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return list;
	}

	/**
	 * Where incoming files are written before they are moved to their folder: the app's external
	 * cache, on the same storage as the folders it receives into.
	 */
	public static File getRootDirectory(Context context) {
		File cache = context.getExternalCacheDir();
		// Falls back to the internal cache when external storage is unavailable and
		// getExternalCacheDir gives null.
		return cache != null ? cache : context.getCacheDir();
	}

	/**
	 * The name peers know this device by.
	 */
	public static String getDisplayName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_service_name", NetworkUtils.getDeviceName());
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package gives null here and 0 in getVersionCode.
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	public static int getAppIcon(Context context) {
		return context.getApplicationInfo().icon;
	}
}
