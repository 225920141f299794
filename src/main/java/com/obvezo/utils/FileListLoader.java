package com.obvezo.utils;

import android.content.Context;
import android.os.FileObserver;
import android.support.v4.a.a;

import java.util.List;

/**
 * Loads FileUtils.listFiles(path) and keeps at most one FileObserver on path.
 */
public class FileListLoader extends a {
    private List data;
    private FileObserver observer;
    private String path;

    public FileListLoader(Context context, String path) {
    	super(context);
    	this.path = path;
    }

    @Override
	public void a(Object list) {
        publishResult((List) list);
    }
    
    public void applyResult(List list) {
        if (h()) {
            stopWatchingFiles(list);
        } else {
            // The previous list is kept so its watching can be released after the new list is
            // stored.
            List oldData = data;
            data = list;
            if (f()) {
                super.b(list);   //deliver
            }
            //Invalidate the old data earlier
            if (oldData != null && oldData != list) {
                stopWatchingFiles(oldData);
            }
        }
    }
    
    @Override
	public void b(Object list) {
        applyResult((List) list);
    }
        
    public void publishResult(List list) {
    	super.a(list);
        // Every published result stops the observer, so j() must build a new one.
        stopWatchingFiles(list);
    }
    
    /**
     * The argument is ignored: whatever list is passed, the single shared observer is stopped and
     * cleared.
     */
    protected void stopWatchingFiles(List list) {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }
    
    public List loadFiles() {
    	return FileUtils.listFiles(path);
    }
    
    /****************************************************/
    /** START OF THE LIFE CYCLE METHODS                **/
    /**************************************************/
    
    @Override
    public Object d() {
        return loadFiles();
    }

    // Handles a request to start the Loader
    @Override
    protected void j() {
        // If a Loader's data has already been generated, deliver it immediately.
        if (data != null) {
            applyResult(data);
        }

        // Begin monitoring the underlying data source.
        if (observer == null) {
            // Covers content changes and deletion or move of the directory itself; any event calls
            // u(), whatever its type.
            observer = new FileObserver(path, FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF) {
                @Override
                public void onEvent(int event, String path) {
                	u();
                }
            };
        }
        // Called on every start, including when the observer already existed.
        observer.startWatching();

        // Reload if the content changed or nothing has been loaded yet.
        if (r() || data == null) {
        	k();   
        }
    }
    
    // Handles a request to stop the Loader
    @Override
    protected void m() {
        // Attempt to cancel the current load task if possible.
        b();
    }
    
    //Handles a request to completely reset the Loader
    @Override
    protected void q() {
        //Ensure the loader is stopped
        m();
        
        // Release the resources associated with the current data.
        if (data != null) {
            // Runs after m(), so the observer is stopped before data is dropped.
            stopWatchingFiles(data);
            data = null;
        }
    }

    /*********************************************************/
    /** END OF THE LIFE CYCLE METHODS.                     **/
    /*******************************************************/
}
