/*
 * Drives MainActivity's note and group jobs end to end under Robolectric. Each test creates
 * folders under the app directory, starts the screen through Hosts.startMain, then clicks views
 * and dialog save buttons. It checks the result both on disk and in the list adapters. Group
 * colours are seeded and read as a JSON object stored under "color_id" in the "group_color_id"
 * preferences. Every click waits past the click debounce and drains the looper, so each step has
 * finished before the next assertion; waitFor polls for work that finishes on ThreadPoolUtils
 * threads.
 */
package com.galnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnenia.activity.MainActivity;
import com.galnenia.constant.PrefKeys;
import com.galnenia.entity.Note;
import com.galnenia.util.FileUtil;
import com.galnenia.util.ThreadPoolUtils;
import com.galnenia.widget.ChoiceDialog;
import com.galnenia.widget.GroupPropertiesDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the main screen, each through the views MainActivity and its listeners join. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test path is resolved against this folder; the all-notes and trash strings below are
     * both folder names under it and the header titles the screen shows.
     */
    private final File root = FileUtil.getDirectory(app.getString(R.string.app_path));
    private final String all = app.getString(R.string.all_notes);
    private final String trash = app.getString(R.string.trash);

    @Test
    public void newNoteTakesFirstFreeNameAndRejectsEmptyOrDuplicate() {
        // Index 0 is already taken by a folder, so the dialog must propose index 1.
        String taken = app.getString(R.string.new_note_title, 0);
        String free = app.getString(R.string.new_note_title, 1);
        make(all + "/" + taken);
        MainActivity a = Hosts.startMain();

        click(a.findViewById(R.id.add_note_button));
        ChoiceDialog dialog = dialog();
        assertEquals(free, dialog.inputView.getText().toString());
        save(dialog);
        assertTrue(dir(all + "/" + free).isDirectory());
        assertEquals(free, text(row(a, R.id.note_list, 0), R.id.note_name));
        // The count is 2: the pre-made note plus the one just saved.
        assertEquals("2", text(a, R.id.all_notes_count_text));

        // An empty name and an existing name each give exactly one invalid_name toast and create
        // nothing.
        for (String bad : new String[] {"", taken}) {
            int toasts = ShadowToast.shownToastCount();
            click(a.findViewById(R.id.add_note_button));
            dialog = dialog();
            dialog.inputView.setText(bad);
            save(dialog);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast());
        }
        // Still two folders, which confirms that neither rejected save touched the disk.
        assertEquals(2, dir(all).list().length);
        assertEquals(2, count(a, R.id.note_list));
    }

    @Test
    public void renameNoteFromRowActionsAndEmptyNameRenamesNothing() {
        make(all + "/a");
        MainActivity a = Hosts.startMain();

        click(row(a, R.id.note_list, "a").findViewById(R.id.option_rename));
        ChoiceDialog dialog = dialog();
        assertEquals("a", dialog.inputView.getText().toString());
        // The dialog layout is sized to the dialog_width dimension.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.dialog_width),
                dialog.findViewById(R.id.base_dialog_layout).getWidth());
        // Saving an empty rename keeps the old folder and row; no toast is asserted here.
        dialog.inputView.setText("");
        save(dialog);
        assertTrue(dir(all + "/a").isDirectory());
        assertEquals("a", text(row(a, R.id.note_list, 0), R.id.note_name));

        click(row(a, R.id.note_list, "a").findViewById(R.id.option_rename));
        dialog = dialog();
        dialog.inputView.setText("b");
        save(dialog);
        assertFalse(dir(all + "/a").exists());
        assertTrue(dir(all + "/b").isDirectory());
        assertEquals("b", text(row(a, R.id.note_list, 0), R.id.note_name));
    }

    @Test
    public void moveNoteGoesToChosenGroupAndAsksBeforeReplacing() {
        // Note a exists in both all notes (file m holds "new") and g2 (m holds "old"), so moving
        // it to g2 must ask before replacing.
        FileUtil.writeFile("new", make(all + "/a") + "/m");
        make(all + "/b");
        make("g1");
        FileUtil.writeFile("old", make("g2/a") + "/m");
        MainActivity a = Hosts.startMain();

        click(row(a, R.id.note_list, "b").findViewById(R.id.option_move));
        Dialog targets = dialog();
        ListView list = targets.findViewById(R.id.listview);
        // Three targets: all notes at position 0, then the groups, which puts g2 at position 2
        // after g1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(all, text(list.getAdapter().getView(0, null, list), R.id.text));
        View g2 = list.getAdapter().getView(2, null, list);
        assertEquals("g2", text(g2, R.id.text));
        click(g2.findViewById(R.id.text));
        assertTrue(dir("g2/b").isDirectory());
        assertFalse(dir("g1/b").exists());
        assertFalse(dir(all + "/b").exists());
        assertEquals(1, count(a, R.id.note_list));
        // g2 now holds its own a plus the moved b.
        assertEquals("2", text(row(a, R.id.group_list, "g2"), R.id.num));

        click(row(a, R.id.note_list, "a").findViewById(R.id.option_move));
        list = ((Dialog) dialog()).findViewById(R.id.listview);
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.text));
        // Until the replace dialog is saved, both copies stay as they were.
        ChoiceDialog replace = dialog();
        assertEquals(app.getString(R.string.note_exists), text(replace.findViewById(R.id.message)));
        assertEquals("old", FileUtil.readFile(dir("g2/a/m").getPath()));
        assertTrue(dir(all + "/a").isDirectory());
        save(replace);
        assertEquals("new", FileUtil.readFile(dir("g2/a/m").getPath()));
        assertFalse(dir(all + "/a").exists());
        // With all notes emptied, the list is hidden and the empty hint is shown in its place.
        assertEquals(View.GONE, a.findViewById(R.id.note_list).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_hint_text).getVisibility());
    }

    @Test
    public void moveNoteToTrash() throws Exception {
        make(all + "/a");
        make(all + "/b");
        make(all + "/c");
        MainActivity a = Hosts.startMain();

        click(row(a, R.id.note_list, "a").findViewById(R.id.option_delect));
        // The move to trash finishes on a pool thread, so the count is polled rather than read
        // right after the click.
        waitFor(() -> text(a, R.id.trash_count_text).equals("1"));
        assertTrue(dir(trash + "/a").isDirectory());
        assertFalse(dir(all + "/a").exists());
        assertEquals("2", text(a, R.id.all_notes_count_text));
        assertEquals(2, count(a, R.id.note_list));

        // two deletes in a row while the pool's five threads are busy; one thread then runs both
        Semaphore busy = new Semaphore(0);
        for (int i = 0; i < 5; i++)
            ThreadPoolUtils.getExecutor().execute(busy::acquireUninterruptibly);
        click(row(a, R.id.note_list, "b").findViewById(R.id.option_delect));
        click(row(a, R.id.note_list, "c").findViewById(R.id.option_delect));
        // One permit frees exactly one of the five blocking tasks, so the queued deletes can only
        // run on that single thread.
        busy.release();
        try {
            waitFor(() -> text(a, R.id.trash_count_text).equals("3"));
        } finally {
            // The other four permits are released even if the wait fails, so no pool thread stays
            // blocked into later tests.
            busy.release(4);
        }
        assertTrue(dir(trash + "/b").isDirectory());
        assertTrue(dir(trash + "/c").isDirectory());
        assertEquals("0", text(a, R.id.all_notes_count_text));
        assertEquals(0, count(a, R.id.note_list));
    }

    @Test
    public void deleteNoteForGoodAfterConfirm() {
        make(trash + "/a");
        MainActivity a = Hosts.startMain();
        click(a.findViewById(R.id.trash_tab));

        // In the trash tab, the row's delete button asks for confirmation and then removes the
        // folder for good instead of moving it.
        click(row(a, R.id.note_list, "a").findViewById(R.id.option_delect));
        ChoiceDialog confirm = dialog();
        assertEquals(app.getString(R.string.delete_note_prompt), text(confirm.findViewById(R.id.title)));
        assertTrue(dir(trash + "/a").isDirectory());
        save(confirm);
        assertFalse(dir(trash + "/a").exists());
        assertEquals("0", text(a, R.id.trash_count_text));
        assertEquals(0, count(a, R.id.note_list));
    }

    @Test
    public void newGroupOffersFirstUnusedColourAndRejectsExistingName() throws Exception {
        make("g0");
        make("g1");
        // Colours 0 and 2 are taken, so the first unused index is 1.
        colourPrefs().edit().putString("color_id", "{\"g0\":0,\"g1\":2}").commit();
        MainActivity a = Hosts.startMain();

        click(a.findViewById(R.id.add_group_text));
        GroupPropertiesDialog dialog = dialog();
        String name = app.getString(R.string.new_group_title, 0);
        assertEquals(name, ((EditText) dialog.findViewById(R.id.rename)).getText().toString());
        save(dialog);
        assertTrue(dir(name).isDirectory());
        // Saving a new group also opens it, so the header shows its name.
        assertEquals(name, text(a, R.id.header_title));
        assertEquals(3, count(a, R.id.group_list));
        assertEquals(colour(1), avatar(row(a, R.id.group_list, name)));
        assertEquals(1, colours().getInt(name));

        click(a.findViewById(R.id.add_group_text));
        dialog = dialog();
        ((EditText) dialog.findViewById(R.id.rename)).setText("g0");
        save(dialog);
        assertEquals(app.getString(R.string.group_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(a, R.id.group_list));
        // The duplicate name was rejected before any folder was made.
        assertEquals(5, root.list().length); // all notes, trash, g0, g1 and the new group

        // Renaming g1 onto an existing name is rejected the same way and leaves both stored
        // colours and g1's avatar unchanged.
        click(row(a, R.id.group_list, "g1").findViewById(R.id.edit));
        dialog = dialog();
        ((EditText) dialog.findViewById(R.id.rename)).setText("g0");
        save(dialog);
        assertEquals(app.getString(R.string.group_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(dir("g1").isDirectory());
        assertEquals(0, colours().getInt("g0"));
        assertEquals(2, colours().getInt("g1"));
        assertEquals(colour(2), avatar(row(a, R.id.group_list, "g1")));
    }

    @Test
    public void editGroupRenameKeepsColourAndMovesNotes() throws Exception {
        make("g0/x");
        // g0 has colour 4; the rename must carry that entry over to the new name and drop the old
        // key.
        colourPrefs().edit().putString("color_id", "{\"g0\":4}").commit();
        MainActivity a = Hosts.startMain();

        click(row(a, R.id.group_list, "g0").findViewById(R.id.edit));
        GroupPropertiesDialog dialog = dialog();
        EditText name = dialog.findViewById(R.id.rename);
        assertEquals("g0", name.getText().toString());
        name.setText("g9");
        save(dialog);
        assertTrue(dir("g9/x").isDirectory());
        assertFalse(dir("g0").exists());
        assertEquals(colour(4), avatar(row(a, R.id.group_list, "g9")));
        assertEquals(4, colours().getInt("g9"));
        assertFalse(colours().has("g0"));

        // An empty name leaves the group as it is, and the stored JSON then holds only the new
        // name.
        click(row(a, R.id.group_list, "g9").findViewById(R.id.edit));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename)).setText("");
        save(dialog());
        assertTrue(dir("g9/x").isDirectory());
        assertEquals(colour(4), avatar(row(a, R.id.group_list, "g9")));
        assertEquals("{\"g9\":4}", colourPrefs().getString("color_id", null));

        // Opening the renamed group and then its note starts an activity whose Note points at the
        // moved folder.
        click(row(a, R.id.group_list, "g9"));
        click(row(a, R.id.note_list, "x"));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(dir("g9/x").getPath(), ((Note) open.getSerializableExtra(PrefKeys.noteKey)).notePath);
    }

    @Test
    public void deleteGroupAfterConfirmFallsBackToAllNotes() throws Exception {
        make("g0/x");
        make(all + "/y");
        MainActivity a = Hosts.startMain();
        click(row(a, R.id.group_list, "g0"));
        assertEquals("g0", text(a, R.id.header_title));

        // The group being deleted is the open one, so after confirmation the header falls back to
        // all notes and that list is shown.
        click(row(a, R.id.group_list, "g0").findViewById(R.id.delete));
        ChoiceDialog confirm = dialog();
        assertEquals(app.getString(R.string.delete_group_prompt), text(confirm.findViewById(R.id.title)));
        assertTrue(dir("g0/x").isDirectory());
        save(confirm);
        assertFalse(dir("g0").exists());
        assertEquals(all, text(a, R.id.header_title));
        assertEquals(0, count(a, R.id.group_list));
        assertEquals("y", text(row(a, R.id.note_list, 0), R.id.note_name));
        assertFalse(colours().has("g0"));
    }

    @Test
    public void slidingPaneOpensGroupTrashAndAllNotes() {
        make(all + "/a");
        make(trash + "/t");
        make("g0/x");
        make("g0/z");
        MainActivity a = Hosts.startMain();

        click(row(a, R.id.group_list, "g0"));
        assertEquals("g0", text(a, R.id.header_title));
        assertEquals(2, count(a, R.id.note_list));
        View open = ((ListView) a.findViewById(R.id.group_list)).getChildAt(0);
        // The open group's row background is a state drawable whose current layer has the
        // selected-item colour.
        assertEquals(app.getColor(R.color.left_item_selected), ((ColorDrawable) open.getBackground().getCurrent()).getColor());
        click(a.findViewById(R.id.trash_tab));
        assertEquals(trash, text(a, R.id.header_title));
        assertEquals("t", text(row(a, R.id.note_list, 0), R.id.note_name));
        assertEquals(1, count(a, R.id.note_list));
        click(a.findViewById(R.id.all_notes_tab));
        assertEquals(all, text(a, R.id.header_title));
        assertEquals("a", text(row(a, R.id.note_list, 0), R.id.note_name));
        assertEquals(1, count(a, R.id.note_list));
        assertTrue(a.findViewById(R.id.all_notes_tab).isSelected());
        assertFalse(a.findViewById(R.id.trash_tab).isSelected());
    }

    @Test
    public void moreMenuSharesAndExits() {
        MainActivity a = Hosts.startMain();

        click(a.findViewById(R.id.more_button));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Share closes the popup and starts a chooser that wraps an ACTION_SEND intent; exit
        // finishes the activity.
        click(popup.getContentView().findViewById(R.id.share));
        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(a.findViewById(R.id.more_button));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exit));
        assertTrue(a.isFinishing());
    }

    @Test
    public void groupColoursPersistAcrossRestart() throws Exception {
        make("g0");
        make("g1");
        colourPrefs().edit().putString("color_id", "{\"g1\":4}").commit();
        MainActivity a = Hosts.startMain();
        // g0 had no stored colour and gets 0 at startup, the first index that g1's 4 leaves free.
        assertEquals(0, colours().getInt("g0"));
        assertEquals(4, colours().getInt("g1"));
        click(a.findViewById(R.id.add_group_text));
        GroupPropertiesDialog dialog = dialog();
        GridView grid = dialog.findViewById(R.id.gridview);
        // Picking grid cell 5 gives the new group colour 5 in place of the first unused one.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        save(dialog);
        String name = app.getString(R.string.new_group_title, 0);

        // A second activity starts with the static map cleared, so these colours can only come
        // from the preferences.
        MainActivity b = Hosts.startMain();
        assertEquals(colour(5), avatar(row(b, R.id.group_list, name)));
        assertEquals(colour(0), avatar(row(b, R.id.group_list, "g0")));
        assertEquals(colour(4), avatar(row(b, R.id.group_list, "g1")));
    }

    // --- helpers ---

    private String make(String path) {
        // Returns the created path, so callers can put a file inside it.
        return FileUtil.ensureDirectory(dir(path).getPath());
    }

    private File dir(String path) {
        return new File(root, path);
    }

    /** A click as a user gives it: later than the half second in which a view ignores a second click. */
    private static void click(View view) {
        // The paused main looper's clock moves forward 501 ms; idling afterwards runs whatever the
        // click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(501));
        view.performClick();
        Hosts.idle();
    }

    private static void save(Dialog dialog) {
        click(dialog.findViewById(R.id.save));
    }

    /**
     * The caller's target type decides the cast, so a mismatch fails with ClassCastException when
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T dialog() {
        return (T) ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(MainActivity a, int id) {
        return text(a.findViewById(id));
    }

    private static int count(MainActivity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    /**
     * A null convertView makes the adapter build a fresh row with its own click listeners,
     * independent of what is laid out on screen.
     */
    private static View row(MainActivity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Note rows match on note_name and group rows on groupName; an AssertionError is thrown when
     * no row matches.
     */
    private static View row(MainActivity a, int listId, String name) {
        for (int i = 0; i < count(a, listId); i++) {
            View row = row(a, listId, i);
            if (name.equals(text(row, listId == R.id.note_list ? R.id.note_name : R.id.groupName))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private int avatar(View groupRow) {
        return ((ColorDrawable) groupRow.findViewById(R.id.avatar).getBackground()).getColor();
    }

    private int colour(int index) {
        // The index selects a colour resource from the dialog's palette, the same one the colour
        // grid offers.
        return app.getColor(GroupPropertiesDialog.colors[index]);
    }

    private android.content.SharedPreferences colourPrefs() {
        // Mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("group_color_id", 0);
    }

    private JSONObject colours() throws Exception {
        return new JSONObject(colourPrefs().getString("color_id", "{}"));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms each, about five seconds, and idles each round so results
        // posted back to the main thread are applied; the final assert fails if the condition
        // never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Hosts.idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
