/*
 * Reads and writes plain text on the system clipboard; only the first clip item is read, and
 * absent or empty text comes back as null.
 */
package com.obvezo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {

	/**
	 * The clipboard's text, or null when it holds none.
	 */
	public static String getClipboardText(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return null;
		}
		CharSequence text = clip.getItemAt(0).getText();
		return text == null || text.length() == 0 ? null : text.toString();
	}

	public static void setClipboardText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is fixed as "text" and is not part of what getClipboardText returns.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
