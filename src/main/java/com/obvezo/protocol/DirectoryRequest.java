/*
 * Describes a directory to recreate on the receiving side as a "createDirectory" request carrying
 * the relative path and the directory's modification time, with no body set. Equality and hash
 * follow the absolute path, so the send queue holds each directory once.
 */
package com.obvezo.protocol;

import java.io.File;

public class DirectoryRequest extends Request {
	private File file;
	
	public DirectoryRequest(String absolutePath, String relativePath) {
		super("createDirectory");
		file = new File(absolutePath);
		// Example: a lastModified of 978307260000 ms gives 978307260 s, and subtracting 978307200
		// leaves a timestamp of 60.
		setTimestamp((file.lastModified()/1000)-978307200); // seconds relative to 2001-01-01 UTC
		setRelativePath(relativePath);
	}
	
	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj != null) {
			if (obj == this) {
				equal = true;
			} else
				if (obj instanceof DirectoryRequest) {
					DirectoryRequest other = (DirectoryRequest) obj;
					if (getAbsolutePath() == other.getAbsolutePath()
						|| (getAbsolutePath() != null && getAbsolutePath().equals(other.getAbsolutePath())))
						equal = true;
				}
		}
		return equal;
	}

	@Override
    public int hashCode() {
		return getAbsolutePath().hashCode();
    }
}
