/*
 * Callback for a long progress value, and ProgressChunkedFile passes file offsets.
 */
package com.obvezo.protocol;

public interface ProgressListener {
    
    public void onProgress(long progress);
    
}
