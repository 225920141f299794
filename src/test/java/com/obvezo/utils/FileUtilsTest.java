/*
 * Exercises FileUtils with the context from AppTestBase, covering five behaviours: the order of
 * folder listings, size formatting, picking and remembering the primary storage volume, guarded
 * folder copy and move, and turning URIs into paths. The listing and copy tests build their own
 * folders under the external storage directory. The volume test plants a pref_root preference
 * first, because that remembered root is what getPrimaryVolume falls back from and updateLastUsed
 * rewrites.
 */
package com.obvezo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.obvezo.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtilsTest extends AppTestBase {

    @Test
    public void listsFoldersFirstThenNamesIgnoringCase() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "List");
        new File(folder, "zoo").mkdirs();
        for (String name : new String[] { "b.txt", "A.txt", "C.txt" }) {
            new File(folder, name).createNewFile();
        }
        List<String> names = new ArrayList<String>();
        for (File file : FileUtils.listFiles(folder.getPath())) {
            names.add(file.getName());
        }
        // Folder zoo comes first even though z sorts last; files then sort ignoring case, giving
        // A, b, C rather than the uppercase-first A, C, b.
        assertEquals(Arrays.asList("zoo", "A.txt", "b.txt", "C.txt"), names);
        // A folder that does not exist yields an empty list rather than null or an exception.
        assertTrue(FileUtils.listFiles(new File(folder, "missing").getPath()).isEmpty());
    }

    @Test
    public void formatsSizesInTheLargestWholeUnit() {
        assertEquals("1023 B", FileUtils.formatSize(1023));
        // 1536 / 1024 = 1.5, so it shows in KB with one decimal, while 1023 stays in whole bytes.
        assertEquals("1.5 KB", FileUtils.formatSize(1536));
        // Exactly 5 MiB still prints one decimal, 5.0.
        assertEquals("5.0 MB", FileUtils.formatSize(5 * 1024 * 1024));
    }

    @Test
    public void primaryVolumeFallsBackToTheFirstWhenTheRememberedOneIsGone() {
        // /gone matches no volume, so the first listed volume must be returned.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_root", "/gone").commit();
        assertEquals(StorageUtils.getStorageVolumes(context).get(0), FileUtils.getPrimaryVolume(context));
        // This replaces the stale /gone with the external storage path.
        FileUtils.updateLastUsed(context);
        assertEquals(Environment.getExternalStorageDirectory().getPath(),
                PreferenceManager.getDefaultSharedPreferences(context).getString("pref_root", null));
    }

    @Test
    public void refusesToCopyAFolderIntoItselfOrOverAnExistingName() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Deep");
        new File(folder, "inner").mkdirs();
        try {
            // The target lies inside the source, so copying would descend into its own output; the
            // message uses only the source's name.
            FileUtils.copyDirectory(folder, new File(folder, "inner/Deep"));
            fail();
        } catch (IOException e) {
            assertEquals("Deep cannot be copied into itself", e.getMessage());
        }
        try {
            // The destination is the existing Deep folder itself, so the move is refused rather
            // than merged.
            FileUtils.moveDirectory(new File(folder, "inner"), folder);
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("Deep already exists"));
        }
        // Both refusals must leave the tree unchanged, with no partial copy left behind.
        assertTrue(new File(folder, "inner").isDirectory());
        assertFalse(new File(folder, "inner/Deep").exists());
    }

    @Test
    public void pathsComeOnlyFromFileAndContentUris() {
        // The %20 escape is decoded to a space.
        assertEquals("/sdcard/a b.txt", FileUtils.getPath(context, Uri.parse("file:///sdcard/a%20b.txt")));
        // Schemes other than file and content give null.
        assertNull(FileUtils.getPath(context, Uri.parse("http://example.com/a.txt")));
    }
}
