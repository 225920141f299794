package com.obvezo.utils;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Loads FileUtils.listFiles(path) and keeps at most one FileObserver on path.
 */
public class FileListLoader extends AsyncTaskLoader {
    private List data;
    private FileObserver observer;
    private String path;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileListLoader(Context context, String path) {
    	super(context);
    	this.path = path;
    }

    @Override
	public void onCanceled(Object list) {
        releaseCanceledResult((List) list);
    }
    
    public void applyResult(List list) {
        if (isReset()) {
            stopWatchingFiles(list);
        } else {
            // The previous list is kept so its watching can be released after the new list is
            // stored.
            List oldData = data;
            data = list;
            if (isStarted()) {
                super.deliverResult(list);   //deliver
            }
            //Invalidate the old data earlier
            if (oldData != null && oldData != list) {
                stopWatchingFiles(oldData);
            }
        }
    }
    
    @Override
	public void deliverResult(Object list) {
        applyResult((List) list);
    }
        
    public void releaseCanceledResult(List list) {
    	super.onCanceled(list);
        // Once the loader has stopped, this stops the observer too, and onStartLoading() builds a
        // new one.
        stopWatchingFiles(list);
    }
    
    /**
     * The argument is ignored: the single shared observer watches path while the loader is
     * started, so it is stopped and cleared only once the loader is stopped or reset.
     */
    protected void stopWatchingFiles(List list) {
        if (observer != null && !isStarted()) {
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
    public Object loadInBackground() {
        return loadFiles();
    }

    // Handles a request to start the Loader
    @Override
    protected void onStartLoading() {
        // If a Loader's data has already been generated, deliver it immediately.
        if (data != null) {
            applyResult(data);
        }

        // Begin monitoring the underlying data source.
        if (observer == null) {
            // Covers content changes and deletion or move of the directory itself; any event calls
            // onContentChanged(), whatever its type, on the main thread as loaders require: the
            // observer reports on a thread of its own.
            observer = new FileObserver(path, FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF) {
                @Override
                public void onEvent(int event, String path) {
                	mainHandler.post(new Runnable() {
                		@Override
                		public void run() {
                			onContentChanged();
                		}
                	});
                }
            };
        }
        // Called on every start, including when the observer already existed.
        observer.startWatching();

        // Reload if the content changed or nothing has been loaded yet.
        if (takeContentChanged() || data == null) {
        	forceLoad();   
        }
    }
    
    // Handles a request to stop the Loader
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
    
    //Handles a request to completely reset the Loader
    @Override
    protected void onReset() {
        //Ensure the loader is stopped
        onStopLoading();
        
        // Release the resources associated with the current data.
        if (data != null) {
            // Runs after onStopLoading(), so the observer is stopped before data is dropped.
            stopWatchingFiles(data);
            data = null;
        }
    }

    /*********************************************************/
    /** END OF THE LIFE CYCLE METHODS.                     **/
    /*******************************************************/
}
