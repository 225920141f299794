/*
 * Describes a local file to send as a "createFile" request: the header carries its name, length,
 * modification time and relative path, and the body is streamed from disk by ProgressChunkedFile,
 * which reports progress to the listener. Equality and hash follow the absolute path, so the send
 * queue holds each file once.
 */
package com.obvezo.protocol;

import java.io.File;
import java.io.IOException;

import org.jboss.netty.handler.stream.ChunkedInput;

public class FileRequest extends Request {
	
	private ProgressListener listener;
	private File file;
	
	public FileRequest(String absolutePath, String relativePath, ProgressListener listener) {
		super("createFile");
		this.file = new File(absolutePath);
		this.listener = listener;
		setFilename(this.file.getName());
		// Example: a lastModified of 978307320000 ms becomes 978307320 s and a timestamp of 120.
		setTimestamp((this.file.lastModified() / 1000)-978307200); // seconds relative to 2001-01-01 UTC
		// A zero length makes the sender skip the body and the receiver finish the file from the
		// header alone.
		setContentSize(this.file.length());
		setRelativePath(relativePath);
	}
	
	@Override
	public ChunkedInput createChunkedInput() throws IOException {
		return new ProgressChunkedFile(this.file, listener); // progress callback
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
				if (obj instanceof FileRequest) {
					FileRequest other = (FileRequest) obj;
					if (getAbsolutePath() == other.getAbsolutePath() || (getAbsolutePath() != null
							&& getAbsolutePath().equals(other.getAbsolutePath())))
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
