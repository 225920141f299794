/*
 * Describes one storage location for display: a path, an id that decides equality, internal and
 * read-only flags, and an index that chooses the label. getDescription() builds that label from
 * string resources.
 */
package com.obvezo.utils;

import android.content.Context;

public class StorageVolume {
	private Context context;
    public final String path;
    /**
     * Equals path unless the six-argument constructor is used; two volumes with equal ids are
     * equal even when their paths differ.
     */
    public final String id;
    public final boolean internal;
    public final boolean readOnly;
    public final int index;

    StorageVolume(Context context, String path, boolean internal, boolean readOnly, int index) {
    	this(context, path, path, internal, readOnly, index);
    }
    
    StorageVolume(Context context, String path, String id, boolean internal, boolean readOnly, int index) {
    	this.context = context;
    	this.path = path;
    	this.id = id;
        this.internal = internal;
        this.readOnly = readOnly;
        this.index = index;
    }
    
    public String getDescription() {
    	StringBuilder builder = new StringBuilder();
    	
    	if (internal) {
    		builder.append(context.getString(StringIds.storage_internal));
    	} else if (index > 1) {
    		// An index of 2 or more is formatted into the numbered label, while a non-internal
    		// volume with index 1 or -1 gets the plain card label.
    		builder.append(String.format(context.getString(StringIds.storage_sdn), index));
    	} else {
    		builder.append(context.getString(StringIds.storage_sd));
    	}
    	
    	if (readOnly) {
    		builder.append(" " + context.getString(StringIds.storage_ro));
    	}
    	
    	return builder.toString();
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (o instanceof StorageVolume) {
        	StorageVolume otherVolume = (StorageVolume) o;
            return (id == otherVolume.id || (id != null && id.equals(otherVolume.id)));
        } 
        
        return false;
    }
    
    @Override 
    public int hashCode() { 
    	// Hashes on id, as equals() compares it, so equal volumes get equal hash codes.
    	return id.hashCode();
    }
}
