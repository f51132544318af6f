/*
 * Starts MainActivity through Hosts.startMain under Robolectric with native graphics, and checks
 * the first screen against folders the test makes itself. A folder inside the all-notes folder
 * counts as one note, and a folder beside it counts as one group. The second test puts a plain
 * file where the app's folder goes and expects empty lists and zero counts.
 */
package com.galnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnenia.activity.MainActivity;
import com.galnenia.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: MainActivity as the manifest joins it, over a group and a note made on storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void mainScreenListsGroupAndNoteFromStorage() throws Exception {
        // The app folder and the all-notes folder name come from resources, so the paths match the
        // ones the screen lists.
        String root = RuntimeEnvironment.getApplication().getString(R.string.app_path);
        String allNotes = RuntimeEnvironment.getApplication().getString(R.string.all_notes);
        FileUtil.ensureDirectory(root + "/" + allNotes + "/会议记录");
        FileUtil.ensureDirectory(root + "/工作");

        MainActivity activity = Hosts.startMain();

        ListView groups = activity.findViewById(R.id.group_list);
        ListView notes = activity.findViewById(R.id.note_list);
        // The all-notes folder itself is not listed as a group; only the folder beside it counts.
        assertEquals(1, groups.getAdapter().getCount());
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals(1, notes.getAdapter().getCount());
        assertEquals("1", ((TextView) activity.findViewById(R.id.all_notes_count_text)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.trash_count_text)).getText().toString());
        assertEquals(allNotes, ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        // Free and total space print as digits and dots followed by GB, for example 12.5GB/64GB.
        assertTrue(((TextView) activity.findViewById(R.id.storage_text)).getText().toString().matches("[\\d.]+GB/[\\d.]+GB"));
        View groupRow = groups.getAdapter().getView(0, null, groups);
        assertEquals("工作", ((TextView) groupRow.findViewById(R.id.groupName)).getText().toString());
        // A group made as a bare folder shows avatar_bg_1 as its avatar background.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.avatar_bg_1),
                ((android.graphics.drawable.ColorDrawable) groupRow.findViewById(R.id.avatar).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo_icon).getVisibility());
        // The logo shows on start and is gone once two seconds of main-looper time have run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.logo_icon).getVisibility());

        View decor = activity.getWindow().getDecorView();
        // The decor is drawn into a bitmap at its laid-out size and saved as a PNG under target
        // for inspection; if compress returns false, the test fails.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screenshots/main.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Main screen screenshot: " + png);
    }

    @Test
    public void notesFolderThatCannotBeListedStartsWithEmptyLists() throws Exception {
        // a plain file stands where the notes folder belongs, so it can be neither made nor listed
        File root = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_path));
        root.getParentFile().mkdirs();
        // createNewFile returns false when anything already stands there, so the assertion
        // confirms a fresh plain file.
        assertTrue(root.createNewFile());

        MainActivity activity = Hosts.startMain();

        assertEquals(0, ((ListView) activity.findViewById(R.id.group_list)).getAdapter().getCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.note_list)).getAdapter().getCount());
        assertEquals("0", ((TextView) activity.findViewById(R.id.all_notes_count_text)).getText().toString());
    }
}
