/*
 * Extends Netty's ChunkedFile to report the current file offset to a listener before each chunk
 * read and again on close.
 */
package com.obvezo.protocol;

import java.io.File;
import java.io.IOException;

import org.jboss.netty.handler.stream.ChunkedFile;

public class ProgressChunkedFile extends ChunkedFile {
    
    ProgressListener listener;
    
    public ProgressChunkedFile(File file, ProgressListener listener) throws IOException {
        super(file);
        this.listener = listener;
    }
    
    @Override
    public void close() throws Exception {
        listener.onProgress(getCurrentOffset());
        super.close();
    }
    
    @Override
    public Object nextChunk() throws Exception {
        // The offset is taken before the read, so each report leaves out the chunk being returned,
        // and close() reports the final offset.
        listener.onProgress(getCurrentOffset());
        return super.nextChunk();
    }
    
}
