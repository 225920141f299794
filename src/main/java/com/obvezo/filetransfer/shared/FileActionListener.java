/*
 * Callbacks the hosting activity provides for acting on files chosen in the list.
 */
package com.obvezo.filetransfer.shared;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public interface FileActionListener {
	public boolean uploadFiles(Serializable files);
	public void copyFiles(ArrayList files);
	public void cutFiles(ArrayList files);

	public void onFileSelected(File path);
}
