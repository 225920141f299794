/*
 * Exercises the file chooser end to end on Robolectric's external storage: browsing, back
 * navigation, storage roots, opening files, new folders, the contextual bar with rename, delete,
 * copy, cut and paste, sending, settings, about, tutorial, storage broadcasts and the upgrade
 * path. Each test opens the activity and then drives it only through taps, menu items, action
 * items and dialog buttons. After each step the helpers idle the looper, and shows waits until
 * both the adapter and the laid-out rows match the expected names.
 */
package com.obvezo.filetransfer.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.view.Menu;
import com.obvezo.AppTestBase;
import com.obvezo.utils.ClipboardUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooserActivityTest extends AppTestBase {

    private File root;
    private ActivityController<FileChooserActivity> controller;
    private FileChooserActivity activity;

    @Before
    public void makeFiles() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // Gives three entries sorted as Photos (holding a 4 byte cat.jpg), a.pdf and notes.txt of
        // 5 bytes; most tests address them by these positions 0, 1 and 2.
        new File(root, "Photos").mkdir();
        write(new File(root, "Photos/cat.jpg"), "meow");
        write(new File(root, "notes.txt"), "hello");
        write(new File(root, "a.pdf"), "%PDF");
    }

    /** A build that does not receive, as a free edition would. */
    public static class NotReceivingChooser extends FileChooserActivity {
        @Override
        protected boolean supportsReceiving() {
            // Turns off receiving, so the download menu leads to the upgrade dialog.
            return false;
        }
    }

    private void open() throws Exception {
        open(FileChooserActivity.class);
    }

    private void open(Class<? extends FileChooserActivity> type) throws Exception {
        // The cast through a wildcard lets a subclass's controller be stored as a
        // FileChooserActivity controller.
        controller = (ActivityController<FileChooserActivity>) (ActivityController<?>) Robolectric.buildActivity(type).setup();
        activity = controller.get();
        // Waits until every adapter item has a row view and the folder is not empty, because tap
        // and longPress fetch rows with getChildAt.
        waitFor(() -> list().listView != null && list().listView.getChildCount() == list().adapter.getCount()
                && list().adapter.getCount() > 0);
    }

    private FileListFragment list() {
        // Looked up anew on each call, so the helpers act on whichever list fragment the container
        // holds after navigation.
        return (FileListFragment) activity.getSupportFragmentManager().findFragmentById(IdResources.explorer_fragment);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list().adapter.getCount(); i++) {
            // Reads names from the adapter rather than the rows, so the order is the adapter's
            // sort.
            names.add(((File) list().adapter.getItem(i)).getName());
        }
        return names;
    }

    /** Waits until the list shows these names, in this order. */
    private void shows(final String... names) throws Exception {
        // Checks the adapter order and the row count together so that rows are ready for the next
        // tap; with no names it waits for an empty folder.
        waitFor(() -> list() != null && list().adapter != null && names().equals(Arrays.asList(names))
                && list().listView.getChildCount() == names.length);
    }

    private boolean menu(int id) {
        return selectMenuItem(activity, id);
    }

    private boolean action(int id) {
        // Calls the contextual bar's callback directly with the fragment's current action mode, as
        // tapping that action item would.
        boolean handled = new ActionModeCallback(list()).onActionItemClicked(list().actionMode,
                new ActionMenuItem(activity, 0, id, 0, 0, ""));
        idle();
        return handled;
    }

    private void tap(int position) {
        // The row index equals the list position only while the list is unscrolled, which holds
        // for these short lists.
        View row = list().listView.getChildAt(position);
        list().listView.performItemClick(row, position, position);
        idle();
    }

    private void longPress(int position) {
        View row = list().listView.getChildAt(position);
        // Calls the long-click listener directly, which is what opens the contextual bar.
        list().listView.getOnItemLongClickListener().onItemLongClick(list().listView, row, position, position);
        idle();
    }

    private void enter(String tag, String text) {
        AlertDialog dialog = dialog(activity, tag);
        ((EditText) shadowOf(dialog).getView()).setText(text);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private Intent started() {
        // Takes the next started intent off the queue, so a second call returns null unless
        // another activity was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void browsesFoldersWithBackStackAndStorageRoots() throws Exception {
        open();
        shows("Photos", "a.pdf", "notes.txt");
        View row = list().listView.getChildAt(2);
        assertEquals("notes.txt", ((TextView) row.findViewById(IdResources.file_name)).getText().toString());
        // notes.txt holds "hello", which is 5 bytes, so formatSize gives "5 B". Its icon is
        // ic_file_txt, found from the extension, and the folder row uses ic_folder.
        assertTrue(((TextView) row.findViewById(IdResources.file_details)).getText().toString().startsWith("5 B, "));
        assertEquals(DrawableResources.ic_file_txt, shadowOf(((ImageView) row.findViewById(IdResources.file_icon)).getDrawable()).getCreatedFromResId());
        ImageView folderIcon = (ImageView) list().listView.getChildAt(0).findViewById(IdResources.file_icon);
        assertEquals(DrawableResources.ic_folder, shadowOf(folderIcon.getDrawable()).getCreatedFromResId());

        // Tapping a folder opens it and sets currentPath; both home and back return to the parent
        // listing.
        tap(0);
        shows("cat.jpg");
        assertEquals(new File(root, "Photos").getAbsolutePath(), activity.currentPath);
        menu(android.R.id.home);
        shows("Photos", "a.pdf", "notes.txt");
        tap(0);
        shows("cat.jpg");
        activity.onBackPressed();
        shows("Photos", "a.pdf", "notes.txt");
        assertEquals(root.getAbsolutePath(), activity.currentPath);

        // The spinner lists the storage roots; the host lists the primary and one card.
        List<String> roots = new ArrayList<String>();
        for (Object volume : activity.storageRoots) {
            roots.add(((com.obvezo.utils.StorageVolume) volume).getDescription());
        }
        assertEquals(Arrays.asList("Internal storage", "SD card (read only)", "SD card"), roots);
        // Index 2 is the writable card, and its id is its folder path, so files are created there
        // directly.
        com.obvezo.utils.StorageVolume card = (com.obvezo.utils.StorageVolume) activity.storageRoots.get(2);
        new File(card.id).mkdirs();
        write(new File(card.id, "on card.txt"), "card");
        assertTrue(activity.onNavigationItemSelected(2, 2));
        shows("on card.txt");
        // After pause and stop, pref_root holds the card's id, and a fresh activity opens on that
        // card.
        controller.pause().stop();
        assertEquals(card.id, PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_root", null));
        activity = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        shows("on card.txt");

        // Files that appear in the shown folder are listed as they come, one after another.
        write(new File(card.id, "b.txt"), "b");
        // The sort places b.txt first and then c.txt, both ahead of "on card.txt".
        shows("b.txt", "on card.txt");
        write(new File(card.id, "c.txt"), "c");
        shows("b.txt", "c.txt", "on card.txt");
    }

    @Test
    public void backAtTheRootWarnsOnceThenExits() throws Exception {
        open();
        activity.onBackPressed();
        // The first back at the root only shows the exit warning; the second one finishes.
        assertEquals(activity.getString(StringResources.warn_exit), toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With pref_warn_exit off, the first back finishes; resetting toasts beforehand makes the
        // null check meaningful.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_warn_exit", false).commit();
        ShadowToast.reset();
        open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void opensAFileInAViewerOrSaysThereIsNone() throws Exception {
        open();
        // Position 1 is a.pdf, which opens as ACTION_VIEW with its file URI and the type for its
        // extension.
        tap(1);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(root, "a.pdf")), view.getData());
        assertEquals("application/pdf", view.getType());

        // With activity checking on, an intent that nothing resolves fails, so tapping notes.txt
        // gives the no-viewer toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(2);
        assertEquals(activity.getString(StringResources.error_viewer_not_available), toast());
    }

    @Test
    public void createsANewFolderButNotOverAnExistingName() throws Exception {
        open();
        assertTrue(menu(IdResources.action_new_folder));
        enter("new_folder", "Music");
        // Music is a folder, so it sorts ahead of Photos.
        shows("Music", "Photos", "a.pdf", "notes.txt");
        assertTrue(new File(root, "Music").isDirectory());

        menu(IdResources.action_new_folder);
        // A name already held by a file is refused too, with that name filled into the message.
        enter("new_folder", "notes.txt");
        assertEquals(String.format(activity.getString(StringResources.error_cannot_create_folder_same_name), "notes.txt"), toast());
    }

    @Test
    public void selectsWithTheContextualBar() throws Exception {
        open();
        // A long press on a.pdf starts the bar with one item, and rename shows only for a single
        // selection.
        longPress(1);
        Menu menu = list().actionMode.getMenu();
        assertEquals("1 of 3 selected", list().actionMode.getTitle().toString());
        assertTrue(list().listView.isItemChecked(1));
        assertTrue(menu.findItem(IdResources.action_rename).isVisible());
        // While the bar is open, a tap toggles the row instead of opening it.
        tap(2);
        menu = list().actionMode.getMenu();
        assertEquals("2 of 3 selected", list().actionMode.getTitle().toString());
        assertFalse(menu.findItem(IdResources.action_rename).isVisible());
        assertTrue(menu.findItem(IdResources.action_upload).isVisible());
        action(IdResources.action_select_all);
        assertEquals("3 of 3 selected", list().actionMode.getTitle().toString());
        // Pressing select all again with everything selected hides copy, cut and delete; the
        // following tap then checks the folder row instead of opening it.
        action(IdResources.action_select_all);
        menu = list().actionMode.getMenu();
        assertFalse(menu.findItem(IdResources.action_copy).isVisible());
        assertFalse(menu.findItem(IdResources.action_cut).isVisible());
        assertFalse(menu.findItem(IdResources.action_discard).isVisible());
        tap(0);
        assertTrue(((android.widget.Checkable) list().listView.getChildAt(0)).isChecked());
        // Finishing the bar clears the mode field, unchecks the rows and returns the list to no
        // choice mode.
        list().actionMode.finish();
        idle();
        assertNull(list().actionMode);
        assertFalse(((android.widget.Checkable) list().listView.getChildAt(0)).isChecked());
        assertEquals(android.widget.ListView.CHOICE_MODE_NONE, list().listView.getChoiceMode());
    }

    @Test
    public void renamesButNotOverAnExistingName() throws Exception {
        open();
        longPress(2);
        action(IdResources.action_rename);
        AlertDialog dialog = dialog(activity, "rename");
        // The rename field starts with the current name.
        assertEquals("notes.txt", ((EditText) shadowOf(dialog).getView()).getText().toString());
        enter("rename", "todo.txt");
        shows("Photos", "a.pdf", "todo.txt");

        longPress(2);
        action(IdResources.action_rename);
        enter("rename", "a.pdf");
        assertEquals(String.format(activity.getString(StringResources.error_cannot_rename_same_name), "a.pdf"), toast());
        assertTrue(new File(root, "todo.txt").exists());
    }

    @Test
    public void deletesAfterConfirmation() throws Exception {
        open();
        longPress(2);
        action(IdResources.action_discard);
        // The confirmation is fetched as the latest dialog rather than by fragment tag, and its
        // message names the single item.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete notes.txt?", shadowOf(confirm).getMessage().toString());
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(root, "notes.txt").exists());

        longPress(0);
        // With Photos and notes.txt selected, the message counts the items, and OK deletes the
        // folder together with its contents.
        tap(2);
        action(IdResources.action_discard);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete 2 items?", shadowOf(confirm).getMessage().toString());
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        shows("a.pdf");
        assertFalse(new File(root, "Photos").exists());
    }

    @Test
    public void copiesAndCutsIntoAnotherFolder() throws Exception {
        new File(root, "Backup").mkdir();
        open();
        // Backup, an empty folder, takes position 0 and moves each fixture one place down.
        shows("Backup", "Photos", "a.pdf", "notes.txt");
        longPress(1);
        tap(3);
        // Photos and notes.txt are copied; Backup is then opened and stays empty until the paste.
        action(IdResources.action_copy);
        assertEquals(activity.getString(StringResources.content_copied), toast());
        tap(0);
        shows();
        menu(IdResources.action_paste);
        shows("Photos", "notes.txt");
        // The folder is copied with its contents, and the originals stay where they were.
        assertEquals("meow", read(new File(root, "Backup/Photos/cat.jpg")));
        assertTrue(new File(root, "notes.txt").exists());

        activity.onBackPressed();
        shows("Backup", "Photos", "a.pdf", "notes.txt");
        longPress(2);
        // Cut followed by paste moves a.pdf out of the root.
        action(IdResources.action_cut);
        tap(0);
        shows("Photos", "notes.txt");
        menu(IdResources.action_paste);
        shows("Photos", "a.pdf", "notes.txt");
        assertFalse(new File(root, "a.pdf").exists());

        // Pasting over an existing name fails with its message.
        activity.onBackPressed();
        shows("Backup", "Photos", "notes.txt");
        longPress(2);
        action(IdResources.action_copy);
        tap(0);
        shows("Photos", "a.pdf", "notes.txt");
        menu(IdResources.action_paste);
        // The text matches the form of the exception that FileUtils.checkTarget throws.
        assertTrue(toast().contains("notes.txt already exists"));
    }

    @Test
    public void sendsSelectedFilesAndTheClipboard() throws Exception {
        open();
        longPress(0);
        tap(2);
        assertTrue(action(IdResources.action_upload));
        Intent send = started();
        assertEquals(DiscoveryActivity.class.getName(), send.getComponent().getClassName());
        // FILES holds the selected files in list order as a serializable list.
        assertEquals(Arrays.asList(new File(root, "Photos"), new File(root, "notes.txt")), send.getSerializableExtra("FILES"));

        menu(IdResources.action_send_clipboard);
        // With an empty clipboard a warning shows and nothing starts; once the clipboard has text,
        // CLIPBOARD carries it.
        assertEquals(activity.getString(StringResources.warning_empty_clipboard), toast());
        assertNull(started());
        ClipboardUtils.setClipboardText(activity, "hello there");
        menu(IdResources.action_send_clipboard);
        assertEquals("hello there", started().getStringExtra("CLIPBOARD"));
    }

    @Test
    public void settingsShowTheirPreferencesAndServiceName() throws Exception {
        open();
        menu(IdResources.menu_settings);
        Intent intent = started();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());
        // A true result despite the false default shows that the settings screen stored the
        // preference's default.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pref_warn_exit", false));
        android.preference.EditTextPreference name = (android.preference.EditTextPreference) settings.findPreference("pref_service_name");
        assertEquals(com.obvezo.discovery.NetworkUtils.getDeviceName(), name.getSummary());
        // The summary shows the trimmed name, and a blank name falls back to the device name, the
        // same default getDisplayName uses.
        name.setText("  Kitchen  ");
        assertEquals("Kitchen", name.getSummary());
        name.setText("   ");
        assertEquals(com.obvezo.discovery.NetworkUtils.getDeviceName(), name.getSummary());
    }

    @Test
    public void aboutShowsNameVersionAndSite() throws Exception {
        open();
        menu(IdResources.menu_about);
        AlertDialog about = dialog(activity, "about");
        assertEquals("File Transfer", shadowOf(about).getTitle().toString());
        String message = shadowOf(about).getMessage().toString();
        // The message begins with the version name and code, and the site is one clickable URL
        // span.
        assertTrue(message, message.startsWith("Version 1.0 (1)"));
        assertTrue(message, message.contains("http://www.obvezo.com"));
        assertEquals(1, ((android.text.Spanned) shadowOf(about).getMessage()).getSpans(0, message.length(), android.text.style.URLSpan.class).length);
    }

    @Test
    public void tutorialOpensTheGettingStartedPdf() throws Exception {
        open();
        menu(IdResources.menu_tutorial);
        // The menu copies getting_started.pdf into the files folder before opening it as a PDF.
        File pdf = new File(activity.getFilesDir(), "getting_started.pdf");
        assertTrue(read(pdf).startsWith("%PDF"));
        Intent view = started();
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("application/pdf", view.getType());

        // Without a PDF viewer, the same menu gives its own error toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        menu(IdResources.menu_tutorial);
        assertEquals(activity.getString(StringResources.error_pdf_viewer_not_available), toast());
    }

    @Test
    public void storageChangesReturnToThePrimaryVolume() throws Exception {
        open();
        tap(0);
        shows("cat.jpg");
        // Unmounting while inside Photos returns the list to the root, and a toast reports the
        // removal.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(root)));
        shows("Photos", "a.pdf", "notes.txt");
        assertEquals(activity.getString(StringResources.storage_removed), toast());
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(root)));
        idle();
        assertEquals(activity.getString(StringResources.storage_mounted), toast());

        // The folder opened before the change is no longer on the back stack.
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(StringResources.warn_exit), toast());
        // A single child in the container shows that the old folder's view was removed along with
        // its entry.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        ViewGroup container = (ViewGroup) activity.findViewById(IdResources.explorer_fragment);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void upgradeOpensTheStoreOrItsWebPage() throws Exception {
        open(NotReceivingChooser.class);
        menu(IdResources.action_download);
        AlertDialog upgrade = dialog(activity, "upgrade");
        // A build that cannot receive offers the upgrade, and OK opens the store entry for this
        // package.
        assertEquals("Upgrade to receive files.", shadowOf(upgrade).getMessage().toString());
        click(upgrade, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.obvezo.filetransfer", started().getDataString());

        // With no store app, the store's web page opens instead.
        String page = "http://play.google.com/store/apps/details?id=com.obvezo.filetransfer";
        shadowOf(activity.getApplication()).checkActivities(true);
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser only for the web page intent, so with activity checking on, the
        // store intent fails and the page opens instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        menu(IdResources.action_download);
        click(dialog(activity, "upgrade"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(page, started().getDataString());
    }
}
