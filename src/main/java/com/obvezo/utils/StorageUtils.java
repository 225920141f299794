/*
 * Builds a list of storage volumes with the primary volume first. Before KitKat it reads
 * /proc/mounts, accepts the primary path and vold-backed mounts, and skips secure, asec, obb,
 * mapper and tmpfs ones. From KitKat on it derives volume roots from the app's external files
 * directories. The paths set records what is already listed, so the fallback at the end adds the
 * primary only if it is mounted and still missing. Secondary volumes are numbered from 1 and the
 * primary gets -1.
 */
package com.obvezo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {

	@SuppressLint("NewApi")
	public static List<StorageVolume> getStorageVolumes(Context context) {
		List<StorageVolume> volumes = new ArrayList<StorageVolume>();
		
		String primaryPath = Environment.getExternalStorageDirectory().getPath();
		// The primary counts as internal when it cannot be removed, and StorageVolume then shows
		// the internal label for it.
		boolean primaryInternal = !Environment.isExternalStorageRemovable(); 
		String primaryStorageState = Environment.getExternalStorageState();
		boolean primaryMounted = primaryStorageState.equals(Environment.MEDIA_MOUNTED) || primaryStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		boolean primaryReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		HashSet<String> paths = new HashSet<String>(); 
		int index = 1;
		
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            BufferedReader bufReader = null;
            
            try {
                // Each line holds device, mount point, filesystem type and comma-separated
                // options, e.g. "/dev/block/vold/... /mnt/sdcard vfat rw,nosuid 0 0".
                bufReader = new BufferedReader(new FileReader("/proc/mounts"));
                String line, path, readWriteMode[];
                StringTokenizer tokens;
                
                while ((line = bufReader.readLine()) != null) {
                    if (line.contains("vfat") || line.contains("exfat") || line.contains("/mnt")) {
                        tokens = new StringTokenizer(line, " ");
                        tokens.nextToken(); //skip device
                        path = tokens.nextToken();
                        
                        // A mount point seen before is skipped, so a path mounted twice is listed
                        // once.
                        if (paths.contains(path)) {
                        	continue; 
                        }
                        
                        tokens.nextToken(); //skip file system type
                        readWriteMode = tokens.nextToken().split(",");   
                        // Read-only only when the options hold a bare "ro" token, so "rw,nosuid"
                        // gives false.
                        boolean readOnly = Arrays.asList(readWriteMode).contains("ro");
                        
                        // This test comes before the vold filter, so the primary path is accepted
                        // whatever device backs it, once it has passed the type filter.
                        if (path.equals(primaryPath)) {
                        	paths.add(primaryPath);
                        	volumes.add(0, new StorageVolume(context, primaryPath, primaryInternal, readOnly, -1));
                        	continue;
                        }
                        
                        // Only vold-managed mounts are kept as secondary volumes.
                        if (!line.contains("/dev/block/vold")) {
                        	continue;
                        }

                        // skip asec dir
                        if (line.contains("/mnt/secure") || line.contains("/mnt/asec") || line.contains("/mnt/obb")) {
                        	continue;
                        }
                        
                        // skip device-mapper volumes
                        if (line.contains("/dev/mapper")) {
                        	continue;
                        }

                        // skip tmpfs mounts
                        if (line.contains("tmpfs")) {
                        	continue;
                        }
                        
                        // Secondary volumes get indexes 1, 2, 3 in /proc/mounts order and are
                        // never marked internal.
                        paths.add(path);
                        volumes.add(new StorageVolume(context, path, false, readOnly, index));
                        index++;
                    }
                }
            } catch (FileNotFoundException fnfe) {
                // A missing or unreadable /proc/mounts leaves whatever was found so far, and the
                // primary fallback below still runs.
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                if (bufReader != null) {
                	try {
						bufReader.close();
					} catch (IOException e) {
						// nothing
					}
                }
            }
        } else {
    		try {
				File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
	    		
				if (externalFilesDirs != null) {
					index = 1;
					
		    		for (File file : externalFilesDirs) {
		    			// A volume that is not mounted has a null entry.
		    			if (file == null)
		    				continue;
		    			// Strips the app-specific suffix to get the volume root, e.g.
		    			// /storage/ext/Android/data/<package>/files becomes /storage/ext.
		    			String path = file.getAbsolutePath().replace("/Android/data/" + context.getPackageName() + "/files", ""); 
		    			
		    			// Primary
		    			if (path.equals(primaryPath)) {
		                	paths.add(primaryPath);
		    			 	volumes.add(0, new StorageVolume(context, primaryPath, primaryInternal, false, -1));
		    		        continue;
		    			}
		    			
		    			// Use external files dirs
		    			paths.add(path);
		    			// Each secondary volume yields two entries that share one index: the root
		    			// marked read-only, then the app's files directory marked writable.
		    			volumes.add(new StorageVolume(context, path, false, true, index));
		    			paths.add(file.getAbsolutePath());
		    			// The path is the root, but the id is the files directory, so equals()
		    			// tells this entry apart from the root entry.
		    			volumes.add(new StorageVolume(context, path, file.getAbsolutePath(), false, false, index));
		    			index++;
		    		}
				}
    		} catch (Exception exc) {
    			exc.printStackTrace();
    		}
        }
        
        // Runs after both branches, so a primary that was already listed or is not mounted is not
        // added again.
        if (!paths.contains(primaryPath) && primaryMounted) {
        	volumes.add(0, new StorageVolume(context, primaryPath, primaryInternal, primaryReadOnly, -1));
        }
        
        return volumes;
	}
}
