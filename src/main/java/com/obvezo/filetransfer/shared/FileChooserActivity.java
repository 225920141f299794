/*
 * A file browser screen that shows one storage volume at a time in a single list-fragment
 * container. Opening a folder pushes a fragment whose back-stack entry name is that folder's path,
 * and onBackStackChanged reads that name back into currentPath. Choosing another volume in the
 * action-bar spinner, or a media mount change, clears the stack and shows the new root. Copy, cut
 * and paste keep the chosen files and the mode until pasting. Sending, receiving, settings and the
 * tutorial PDF each start another activity or service, and onActivityResult refreshes the list
 * when some of them return.
 */
package com.obvezo.filetransfer.shared;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvezo.discovery.NetworkUtils;
import com.obvezo.protocol.SharingManager;
import com.obvezo.utils.ClipboardUtils;
import com.obvezo.utils.FileUtils;
import com.obvezo.utils.FlurryActivity;
import com.obvezo.utils.StorageUtils;
import com.obvezo.utils.StorageVolume;
import com.obvezo.utils.dialogs.AboutDialog;
import com.obvezo.utils.dialogs.EditTextDialog;
import com.obvezo.utils.dialogs.TextInputListener;
import com.obvezo.utils.dialogs.UpgradeDialog;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for its own back stack, the volume spinner, file actions from the list
 * fragment, and text entered in dialogs, so all of these update the same currentPath and
 * currentRoot.
 */
public class FileChooserActivity extends FlurryActivity implements FragmentManager.OnBackStackChangedListener,
        ActionBar.OnNavigationListener, FileActionListener, TextInputListener {

    private static final String TAG = FileChooserActivity.class.getSimpleName();

    /**
     * Fragment Manager.
     */
    private FragmentManager fragmentManager;

    /**
     * Storage absolute root path being displayed by the list fragment.
     */
    String currentPath;

    /**
     * The time when back button has been pressed for the last time.
     * Used to implement exit confirmation.
     */
    private long lastBackPressTime = 0;

    /**
     * A list of storage devices detected on the system.
     */
    List storageRoots;

    /**
     * Currently being displayed storage root.
     */
    private StorageVolume currentRoot;

    /**
     * List of files being copied using copy or cut action.
     */
    private ArrayList copiedItems;

    /**
     * Whether copied items should be deleted after pasting.
     */
    private boolean cutMode;

    /**
     * Returns the index of a given root in a list of roots.
     *
     * @param root
     *            Storage root to find in a list.
     * @return Index of storage root
     */
    private int indexOfRoot(StorageVolume root) {
        // Lookup depends on StorageVolume.equals. onCreateOptionsMenu uses the result to preselect
        // the spinner row for the current root.
        return getStorageRoots().indexOf(root);
    }

    /**
     * Copy data from an input stream to an output stream.
     *
     * @param in
     *            Input Stream.
     * @param out
     *            Output Stream.
     * @throws IOException
     *             Thrown when an error occurs during read or write.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1 at end of stream. Neither stream is closed
        // here; the caller closes both.
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Adds first file list fragment to interface responsible for exploring files. This fragment is
     * not part of any back stack.
     */
    private void addExplorerFragment(String path) {
        // Only onStart calls this, and only when no path was restored, so the container is still
        // empty and add is used rather than replace.
        FileListFragment explorerFragment = FileListFragment.newInstance(currentPath);

        fragmentManager.beginTransaction()
            .add(IdResources.explorer_fragment, explorerFragment)
            .commit();
    }

    /**
     * Sets the currently displayed storage root.
     *
     * @param storageVolume Storage volume object to be set as the current root.
     */
    private void setCurrentRoot(StorageVolume storageVolume) {
        currentRoot = storageVolume;
    }

    /**
     * Shows a folder adding it to the list fragment back stack.
     *
     * @param path
     *            Folder being displayed.
     */
    private void showFolderWithBackStack(String path) {
        FileListFragment explorerFragment = FileListFragment.newInstance(path);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The back-stack entry is named after the folder path. When the user goes back and that
        // entry becomes the top one, onBackStackChanged restores currentPath from the name; for
        // example, popping to an entry named ".../Music" makes that path current again.
        transaction.replace(IdResources.explorer_fragment, explorerFragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(path)
            .commit();
    }

    /**
     * Shows a folder, replacing all previous fragments. Stack is not preserved.
     *
     * @param path Folder being displayed.
     */
    final void showFolder(String path) {
        FileListFragment explorerFragment = FileListFragment.newInstance(path);
        // Popping every entry fires onBackStackChanged, which resets currentPath to the current
        // root's id. Callers must therefore set currentRoot before calling this. The pop and the
        // following replace are queued and run in order.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(IdResources.explorer_fragment, explorerFragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit();
    }

    /**
     * Checks whether the path is a storage root or not.
     *
     * @param path - Path being tested
     * @return true if path is a storage root
     */
    private boolean isRootPath(String path) {
        // currentPath is always set from a root's id or from an absolute folder path, so an equal
        // string means the list is showing the top of the volume. This throws if currentRoot is
        // still null, which onStart prevents by setting it first.
        return currentRoot.id.equals(path);
    }

    /**
     * Subclasses can override this method to specify a different settings activity class.
     *
     * @return Settings Activity Class.
     */
    protected Class getSettingsActivityClass() {
        return SettingsActivity.class;
    }

    /**
     * Start application settings.
     *
     * @return true
     */
    private boolean openSettings() {
        Intent i = new Intent(this, getSettingsActivityClass());
        // Request code 3 is not one of the cases handled in onActivityResult.
        startActivityForResult(i, 3);
        return true;
    }

    /**
     * Specifies whether this build supports or not receiving files. Subclasses can override it.
     *
     * @return true, if this build supports receiving files.
     */
    protected boolean supportsReceiving() {
        return true;
    }

    /**
     * Starts the sharing service and the receive files activity.
     *
     * @return true
     */
    private boolean receiveFiles() {
        if (supportsReceiving()) {
            // Start Sharing Service
            Intent service = new Intent(this, SharingManager.class);
            // The service shares the folder currently shown. The Bonjour flag defaults to false
            // and the service name defaults to the device name when the preferences are unset.
            service.putExtra("ROOT", currentPath);
            service.putExtra("BUILTIN_BONJOUR", PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("pref_builtin_bonjour", false));
            service.putExtra("SERVICE_NAME", PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("pref_service_name", NetworkUtils.getDeviceName()));
            // The service is started, not just bound, so it keeps running independently.
            // ReceiveFilesActivity then binds to it for state and progress.
            startService(service);

            // Start Receive Activity
            Intent i = new Intent(this, getReceiveActivityClass());
            i.putExtra("ROOT", currentPath);
            // Request code 1 makes onActivityResult reload the list, so files received into this
            // folder appear when the user comes back.
            startActivityForResult(i, 1);
        }
        else {
            // In builds that do not support receiving, a dialog offers the upgrade instead; the
            // method returns true in both branches.
            UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(
                    getString(StringResources.upgrade_message_receive),
                    "com.obvezo.filetransfer");
            upgradeDialog.show(getSupportFragmentManager(), "upgrade");
        }

        return true;
    }

    /**
     * Subclasses can override this method to specify a different discovery activity class.
     *
     * @return Discovery Activity Class.
     */
    protected Class getDiscoveryActivityClass() {
        return DiscoveryActivity.class;
    }

    /**
     * Subclasses can override this method to specify a different receive activity class.
     *
     * @return Receive Activity Class.
     */
    protected Class getReceiveActivityClass() {
        return ReceiveFilesActivity.class;
    }

    /**
     * Method invoked when the user selects "Send Clipboard" from the context menu.
     *
     * @return true
     */
    private boolean sendClipboard() {
        String clipboard = ClipboardUtils.getClipboardText(this);

        // A null result means there is no clipboard text to send, so the discovery screen is not
        // opened.
        if (clipboard == null) {
            Toast.makeText(this, getString(StringResources.warning_empty_clipboard), Toast.LENGTH_SHORT).show();
        }
        else {
            Intent i = new Intent(this, getDiscoveryActivityClass());
            i.putExtra("CLIPBOARD", clipboard);
            startActivity(i);
        }

        return true;
    }

    /**
     * Copies the getting started PDF to the application internal storage in order to open it
     * from the device using a viewer that only opens local files.
     */
    @SuppressLint("WorldReadableFiles")
    private void copyGettingStartedPdf() {
        File pdf = new File(getFilesDir(), "getting_started.pdf");
        // Any earlier copy is deleted first, so each tap writes a fresh copy of the bundled PDF.
        pdf.delete();

        try {
            InputStream is = getResources().openRawResource(RawResources.getting_started);
            // The file is created world-readable so that an external viewer, given a file: URI
            // built from getFilesDir(), can open it.
            OutputStream fos = openFileOutput(pdf.getName(), Context.MODE_WORLD_READABLE);

            copyStream(is, fos);
            is.close();
            fos.flush();
            fos.close();
        }
        catch (IOException e) {
        }
    }

    /**
     * Updates the action bar to reflect the current state of the activity.
     */
    private void updateActionBar() {
        // At a volume root, the action bar shows the volume spinner with no title or up arrow.
        // Inside a folder, it shows the up arrow and the folder name as title.
        if (isRootPath(currentPath)) {
            // If root is the current directory, sets the action bar to spinner mode
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        else {
            // Sets the action bar for navigation inside the storage
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The title is the last path element; for example, ".../DCIM/Camera" shows as
            // "Camera".
            setTitle(new File(currentPath).getName());
        }
    }

    /**
     * Returns a list of storage roots used by the application, loading it on first use.
     *
     * @return List of storage roots
     */
    private List getStorageRoots() {
        // Loaded lazily and cached. The media receiver sets the field back to null so the next
        // call reloads the volume list after a mount or unmount.
        if (storageRoots == null) {
            storageRoots = StorageUtils.getStorageVolumes(this);
        }

        return storageRoots;
    }

    /**
     * @return the currently being displayed storage root.
     */
    final StorageVolume  getCurrentRoot() {
        return currentRoot;
    }

    /**
     * Listens to changes on the state of storage devices.
     * It will change the view in order to display the primary storage root.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Any broadcast other than MEDIA_MOUNTED is treated as a removal, since the filter
            // only admits mounted and unmounted actions.
            if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                Toast.makeText(context, StringResources.storage_mounted, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(context, StringResources.storage_removed, Toast.LENGTH_LONG).show();
            }

            // The view falls back to the primary volume's root. The menu is invalidated so
            // onCreateOptionsMenu rebuilds the spinner from the reloaded list. showFolder then
            // clears the back stack, and currentRoot must already be set because
            // onBackStackChanged reads it.
            storageRoots = null;
            setCurrentRoot(FileUtils.getPrimaryVolume(context));
            currentPath = getCurrentRoot().id;
            supportInvalidateOptionsMenu();
            showFolder(currentPath);
        }
    };

    /**
     * Registers a broadcast receiver which receives updates from the system related to the state of
     * external storage devices.
     */
    private void registerMediaReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media intents carry a file: data URI, so the filter has to declare that scheme or these
        // broadcasts would not match.
        filter.addDataScheme("file");

        // Registered in onResume and unregistered in onPause, so storage changes are only handled
        // while this screen is in the foreground.
        registerReceiver(mediaReceiver, filter);
    }

    /**
     * Unregisters the broadcast receiver which receives updates from the system related to
     * external storage devices.
     */
    private void unregisterMediaReceiver() {
        unregisterReceiver(mediaReceiver);
    }

    /**
     * Whether there are copied items or not.
     */
    private boolean hasCopiedItems() {
        // onPrepareOptionsMenu uses this to show the Paste action only when a copy or cut is
        // pending.
        return copiedItems != null && copiedItems.size() > 0;
    }

    /**
     * Pastes copied items.
     */
    @SuppressWarnings("unchecked")
    private void pasteItems() {
        try {
            // Each item goes into the current folder under its own name; for example,
            // ".../a/photo.jpg" pasted while in ".../b" becomes ".../b/photo.jpg". Plain files and
            // directories go through different FileUtils calls, and cutMode chooses move over
            // copy.
            for (File file : (ArrayList<File>) copiedItems) {
                File newFile = new File(currentPath, file.getName());

                if (file.isFile()) {
                    if (cutMode) {
                        FileUtils.moveFile(file, newFile);
                    }
                    else {
                        FileUtils.copyFile(file, newFile);
                    }
                }
                else {
                    if (cutMode) {
                        FileUtils.moveDirectory(file, newFile);
                    }
                    else {
                        FileUtils.copyDirectory(file, newFile);
                    }
                }
            }
        }
        catch (Exception e) {
            // The first failure stops the loop, so the remaining items are not processed. The
            // exception's message is shown as a toast.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        finally {
            // Whether or not pasting succeeded, the pending list is emptied and the menu is
            // refreshed, which hides Paste.
            copiedItems.clear();
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Opens an external viewer to display the selected file.
     */
    protected void openFileExternally(File selectedFile) {
        try {
            // The extension is taken from the file's URI and lowercased before the MIME lookup, so
            // "Report.PDF" resolves like "report.pdf" to application/pdf. An unknown extension
            // gives a null type on the intent.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(selectedFile)
                    .toString());

            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension.toLowerCase(Locale.US));

            Intent viewerIntent = new Intent(Intent.ACTION_VIEW);

            viewerIntent.setDataAndType(Uri.fromFile(selectedFile), mimeType);
            startActivity(viewerIntent);
        }
        catch (ActivityNotFoundException e) {
            // Shown when no installed app can view this data and type.
            Toast.makeText(this, StringResources.error_viewer_not_available,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obvezo.filetransfer.shared.FileActionListener#onFileSelected(java.io.File
     * )
     */
    @Override
    public void onFileSelected(File selectedFile) {
        if (selectedFile != null) {
            // A folder is pushed on the back stack so Back returns to the parent. Any other file
            // is handed to an external viewer. A null selection only shows an error.
            if (selectedFile.isDirectory()) {
                currentPath = selectedFile.getAbsolutePath();
                showFolderWithBackStack(currentPath);
            }
            else {
                FlurryAgent.logEvent("Opened a document");

                openFileExternally(selectedFile);
            }
        }
        else {
            Toast.makeText(this, StringResources.error_selecting_file, Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obvezo.utils.dialogs.TextInputListener#onTextEntered
     * (java.lang.String, int)
     */
    @Override
    public void onTextEntered(String text, int action) {
        switch (action) {
            // The EditTextDialog opened by the New Folder action passes action 0, which creates
            // the folder here.
            case 0: // New folder
                File newFolder = new File(currentPath, text);

                // Checking existence first lets a name clash get its own message. mkdir creates
                // only the last path level inside currentPath.
                if (!newFolder.exists()) {
                    if (newFolder.mkdir()) {
                        FileListFragment explorer = (FileListFragment) fragmentManager
                                .findFragmentById(IdResources.explorer_fragment);
                        // The list fragment is reloaded so the new folder appears without changing
                        // folders.
                        explorer.reloadFiles();
                    }
                    else {
                        Toast.makeText(this,
                                getString(StringResources.error_cannot_create_folder),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(
                            this,
                            String.format(
                                    getString(StringResources.error_cannot_create_folder_same_name),
                                    text), Toast.LENGTH_SHORT).show();
                }
                break;

            // Only the first selected file is renamed, and the new name is resolved inside
            // currentPath.
            case 1: // Rename
                FileListFragment explorer = (FileListFragment) fragmentManager
                        .findFragmentById(IdResources.explorer_fragment);
                File fileToRename = (File) explorer.getSelectedFiles().get(0);

                // The selection's action mode is ended before the rename happens, whatever the
                // outcome.
                explorer.getActionMode().finish();

                File renamedFile = new File(currentPath, text);

                if (!renamedFile.exists()) {
                    if (fileToRename.renameTo(renamedFile)) {
                        explorer.reloadFiles();
                    }
                    else {
                        Toast.makeText(this, getString(StringResources.error_cannot_rename),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(
                            this,
                            String.format(
                                    getString(StringResources.error_cannot_rename_same_name), text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obvezo.filetransfer.shared.FileActionListener#copyFiles
     * (java.util.ArrayList)
     */
    @Override
    public void copyFiles(ArrayList selectedItems) {
        // Only a reference to the selection is kept, along with the mode that pasteItems will
        // apply. The menu is invalidated so Paste becomes visible.
        copiedItems = selectedItems;
        cutMode = false;
        supportInvalidateOptionsMenu();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obvezo.filetransfer.shared.FileActionListener#cutFiles
     * (java.util.ArrayList)
     */
    @Override
    public void cutFiles(ArrayList selectedItems) {
        copiedItems = selectedItems;
        cutMode = true;
        supportInvalidateOptionsMenu();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obvezo.filetransfer.shared.FileActionListener#uploadFiles
     * (java.io.Serializable)
     */
    @Override
    public boolean uploadFiles(Serializable files) {
        Intent i = new Intent(this, getDiscoveryActivityClass());
        i.putExtra("FILES", files);
        // Request code 2 makes onActivityResult end the list's selection mode when the discovery
        // screen returns.
        startActivityForResult(i, 2);

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.actionbarsherlock.app.SherlockFragmentActivity#onActivityResult
     * (int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2: // Send files
                FileListFragment listFragment = (FileListFragment) fragmentManager
                        .findFragmentById(IdResources.explorer_fragment);

                // The action mode may already be gone, so it is only finished when it still
                // exists.
                if (listFragment.getActionMode() != null) {
                    listFragment.getActionMode().finish();
                }
                break;

            case 1: // Receive files
                ((FileListFragment) fragmentManager
                        .findFragmentById(IdResources.explorer_fragment)).reloadFiles();
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.actionbarsherlock.app.SherlockFragmentActivity#onBackPressed
     * ()
     */
    @Override
    public void onBackPressed() {
        // Only at the root level, with the warning preference on (it defaults to true), does a
        // first Back show a warning. A second press within 2000 ms exits. For example, a press at
        // t=10000 warns and stores 10000. A press at t=11500 fails 10000 < 9500 and exits. A press
        // at t=13000 passes 10000 < 11000 and warns again.
        if (fragmentManager.getBackStackEntryCount() == 0
                && PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                        "pref_warn_exit", true) && (lastBackPressTime < System.currentTimeMillis() - 2000)) {
            Toast.makeText(this, getString(StringResources.warn_exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackStackChanged() {
        // The current root is the default for an empty stack. Otherwise the top entry's name, the
        // path given to addToBackStack, becomes the current folder.
        currentPath = getCurrentRoot().id;

        int backCount = fragmentManager.getBackStackEntryCount();
        if (backCount > 0) {
            currentPath = fragmentManager.getBackStackEntryAt(
                    fragmentManager.getBackStackEntryCount() - 1).getName();
        }

        updateActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_file_chooser);
        fragmentManager = getSupportFragmentManager();
        // The activity listens to its own back stack so currentPath and the action bar follow
        // every push and pop.
        fragmentManager.addOnBackStackChangedListener(this);

        // This activity only will be recreated if the system kills it:
        if (savedInstanceState != null) {
            // Restore current path and copied items
            currentPath = savedInstanceState.getString("path");
            // A restored, non-null currentPath makes onStart skip adding the explorer fragment,
            // which the fragment manager restores itself.
            copiedItems = (ArrayList) savedInstanceState.getSerializable("copied_items");
            cutMode = savedInstanceState.getBoolean("cut");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(MenuResources.activity_main, menu);

        // Creates list of storage roots
        ArrayList rootNames = new ArrayList();

        // Spinner rows follow the order of getStorageRoots(), so a row position is also an index
        // into that list in onNavigationItemSelected.
        for (Iterator iterator = getStorageRoots().iterator(); iterator.hasNext();) {
            StorageVolume volume = (StorageVolume) iterator.next();
            rootNames.add(volume.getDescription());
        }

        // Sets spinner
        ArrayAdapter rootsList = new ArrayAdapter(getSupportActionBar().getThemedContext(),
                LayoutResources.sherlock_spinner_item, rootNames);
        rootsList.setDropDownViewResource(LayoutResources.sherlock_spinner_dropdown_item);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setListNavigationCallbacks(rootsList, this);
        // Selecting the current root's row calls onNavigationItemSelected, which sees an unchanged
        // root and does not reload the list.
        getSupportActionBar().setSelectedNavigationItem(indexOfRoot(getCurrentRoot()));

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.actionbarsherlock.app.ActionBar.OnNavigationListener#onNavigationItemSelected
     * (int, long)
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        boolean hasChanged = false;
        // The new root is set before showFolder because showFolder's back-stack pop makes
        // onBackStackChanged read the current root. Returns true only when the volume actually
        // changed.
        StorageVolume newRoot = (StorageVolume) getStorageRoots().get(itemPosition);

        if (!newRoot.equals(getCurrentRoot())) {
            setCurrentRoot(newRoot);
            currentPath = newRoot.id;
            showFolder(currentPath);
            hasChanged = true;
        }

        return hasChanged;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // Up behaves like Back inside a folder. At a root, the tap is consumed and does
            // nothing.
            if (!isRootPath(currentPath)) {
                onBackPressed();
            }
            handled = true;
        }
        else if (itemId == IdResources.action_paste) {
            FlurryAgent.logEvent("Tapped on Paste Items button");

            pasteItems();
            handled = true;
        }
        else if (itemId == IdResources.action_new_folder) {
            FlurryAgent.logEvent("Tapped on Create Folder button");

            EditTextDialog editTextDialog = EditTextDialog.newInstance(
                    getString(StringResources.menu_new_folder), 0);
            editTextDialog.show(getSupportFragmentManager(), "new_folder");
            handled = true;
        }
        else if (itemId == IdResources.action_download) {
            FlurryAgent.logEvent("Tapped on Receive Items button");

            handled = receiveFiles();
        }
        else if (itemId == IdResources.action_send_clipboard) {
            FlurryAgent.logEvent("Tapped on Send Clipboard button");

            handled = sendClipboard();
        }
        else if (itemId == IdResources.menu_about) {
            FlurryAgent.logEvent("Tapped on About button");

            AboutDialog aboutDialog = AboutDialog.newInstance();
            aboutDialog.show(getSupportFragmentManager(), "about");
            handled = true;
        }
        else if (itemId == IdResources.menu_settings) {
            FlurryAgent.logEvent("Tapped on Settings button");

            handled = openSettings();
        }
        else if (itemId == IdResources.menu_tutorial) {
            FlurryAgent.logEvent("Tapped on Tutorial button");

            // The PDF is copied first because the intent points at the copy in the app's files
            // directory.
            copyGettingStartedPdf();
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(Uri.parse("file://" + getFilesDir() + "/getting_started.pdf"),
                    "application/pdf");

            try {
                startActivity(pdfIntent);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(StringResources.error_pdf_viewer_not_available),
                        Toast.LENGTH_SHORT).show();
            }
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.actionbarsherlock.app.SherlockFragmentActivity#onPause()
     */
    @Override
    protected void onPause() {
        // Paired with registration in onResume; unregistering a receiver that is not registered
        // would throw.
        unregisterMediaReceiver();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after every supportInvalidateOptionsMenu, so Paste visibility and the action-bar
        // mode are refreshed after copy, cut, paste and root changes.
        menu.findItem(IdResources.action_paste).setVisible(hasCopiedItems());

        // This replaces the spinner setup from onCreateOptionsMenu with the folder layout when the
        // current path is not a root.
        updateActionBar();
        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.actionbarsherlock.app.SherlockFragmentActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerMediaReceiver();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.actionbarsherlock.app.SherlockFragmentActivity#onSaveInstanceState
     * (android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the user's current state
        outState.putString("path", currentPath);
        outState.putSerializable("copied_items", copiedItems);
        outState.putBoolean("cut", cutMode);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.actionbarsherlock.app.SherlockFragmentActivity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The current root is reset to the primary volume on every start, before the path check,
        // because isRootPath and onBackStackChanged both read it.
        setCurrentRoot(FileUtils.getPrimaryVolume(this));

        // Null here means a fresh launch with no restored state, so the first explorer fragment is
        // created for the primary root.
        if (currentPath == null) {
            currentPath = getCurrentRoot().id;
            addExplorerFragment(currentPath);
            setTitle(new File(currentPath).getName());

            // Update current path and root
            FileUtils.updateLastUsed(this);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.actionbarsherlock.app.SherlockFragmentActivity#onStop()
     */
    @Override
    protected void onStop() {
        // Save current root as default root for the next invocation
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // commit() writes the preference synchronously before the activity stops.
        editor.putString("pref_root", getCurrentRoot().id);
        editor.commit();

        super.onStop();
    }
}
