/*
 * Drives MainActivity's network features end to end against a LocalServer started for each test on
 * a temporary folder. The features are uploading a note and reading back its access code,
 * downloading by code into the all-notes folder, sending feedback, and the startup and background
 * version checks. Work runs on background threads and reaches the UI through the main looper, so
 * the helpers click and then drive that looper themselves and poll with waitFor. idle also runs
 * afterEachTask after every task, and rowStates uses that to record a row's text as it changes.
 */
package com.galnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnenia.activity.MainActivity;
import com.galnenia.constant.PrefKeys;
import com.galnenia.entity.Note;
import com.galnenia.util.FileUtil;
import com.galnenia.util.PathUtil;
import com.galnenia.widget.ChoiceDialog;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The cloud jobs (upload, download by access code, feedback, version update) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {
    private static final String SERVER = "http://127.0.0.1:8642/";
    private LocalServer server;
    private File serverDir;
    private String allNotes;
    /**
     * Static because the static idle helper calls it; setUp resets it to a no-op, so a recorder
     * from an earlier test never runs.
     */
    private static Runnable afterEachTask;

    @Before
    public void setUp() throws Exception {
        serverDir = Files.createTempDirectory("server").toFile();
        server = LocalServer.start(8642, serverDir);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        allNotes = FileUtil.ensureDirectory(string(R.string.app_path) + "/" + string(R.string.all_notes));
        // A fresh check time keeps the background version check from running at start; the update
        // tests set it to 0 to bring it on.
        PathUtil.saveLastCheckTime(System.currentTimeMillis());
        afterEachTask = () -> {
        };
    }

    @After
    public void tearDown() {
        server.stop();
        // versionFile points this property at its own data, and clearing it returns later tests to
        // the server's default version data.
        System.clearProperty("server.version");
    }

    @Test
    public void uploadZipsNoteWithoutKeywordAndShowsAccessCodeOnItsRow() throws Exception {
        File note = note("会议", true);
        // An old code is planted so the wait below can tell when the upload has written the new
        // one.
        FileUtil.writeFile("旧码", note + "/keyword");
        MainActivity activity = Hosts.startMain();
        List<String> states = rowStates(activity);

        clickRowAction(activity, 0, R.id.option_cloud);
        waitFor(() -> !"旧码".equals(FileUtil.readFile(note + "/keyword")));

        String code = FileUtil.readFile(note + "/keyword");
        assertEquals(5, code.length());
        // The row text goes from the old code, through checking and the percentages, to the new
        // code; the recorder keeps a state only when it differs from the last one, so repeats
        // collapse.
        assertEquals(List.of(string(R.string.keyword_is) + "旧码", string(R.string.checking), "0%", "100%",
                string(R.string.keyword_is) + code), states);
        // The keyword file is left out of the uploaded zip; the TreeSet sorts the names, so the
        // comparison does not depend on entry order.
        assertEquals("[audio.amr, stamps]", zipEntries(code).toString());
        assertFalse(new File(note + ".zip").exists());
    }

    @Test
    public void uploadRefusesNoteWithoutAudioAndTokenServerDidNotIssue() throws Exception {
        File silent = note("无声", false);
        File zip = zip(new File(note("有声", true) + ".zip"), "audio.amr");
        MainActivity activity = Hosts.startMain();
        ListView list = activity.findViewById(R.id.note_list);
        // Row order is not assumed: the audio note's row is found by name, and the other row is
        // the silent one.
        int audio = ((Note) list.getAdapter().getItem(0)).noteName.equals("有声") ? 0 : 1;
        clickRowAction(activity, 1 - audio, R.id.option_cloud);
        // A note with no audio gets the startup_error toast, and no zip is made for it.
        waitFor(() -> ShadowToast.showedToast(string(R.string.startup_error)));
        assertFalse(new File(silent + ".zip").exists());

        // the app's own upload, handed a token the server did not issue
        Note note = (Note) list.getAdapter().getItem(audio);
        java.lang.reflect.Method startUpload = MainActivity.class.getDeclaredMethod("startUpload", int.class, File.class,
                String.class, String.class, String.class);
        startUpload.setAccessible(true);
        // Called directly by reflection with a token the server never issued, so the upload is
        // expected to fail; the size is the zip's length as a string.
        startUpload.invoke(activity, audio, zip, "key", "0123456789abcdef0123456789abcdef", String.valueOf(zip.length()));
        // the note opened while it uploads: the host writes the screen's intent into a parcel
        list.getAdapter().getView(audio, null, list).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // While the upload runs, the Note handed to the next screen still carries its uploadFile.
        assertNotNull(((Note) open.getSerializableExtra(PrefKeys.noteKey)).uploadFile);
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel serializes the Note extra, so this passes only if a Note
        // holding an uploadFile can be serialized.
        open.writeToParcel(parcel, 0);
        parcel.recycle();
        // uploadFile returning to null marks the end of the failed upload.
        waitFor(() -> note.uploadFile == null);
        assertFalse(new File(note.notePath, "keyword").exists());
        assertTrue(zip.exists());
        // The failed upload keeps the local zip, writes no keyword, and leaves no stored folder on
        // the server.
        assertEquals(0, serverDir.listFiles(File::isDirectory).length);
    }

    @Test
    public void downloadByAccessCodeUnzipsIntoAllNotesWithItsKeyword() throws Exception {
        String code = store(zip(new File(serverDir, "讲座.zip"), "audio.amr"));
        MainActivity activity = startDownload(code);

        ChoiceDialog name = (ChoiceDialog) ShadowDialog.getLatestDialog();
        // The name dialog opens filled with the stored file's name, minus its extension.
        assertEquals("讲座", name.inputView.getText().toString());
        confirm(name, "下载的讲座");
        File folder = new File(allNotes, "下载的讲座");
        waitFor(() -> new File(folder, "keyword").exists());

        // The folder holds the code as its keyword and the unpacked entry, whose text is its own
        // name as the zip helper wrote it; no downloaded zip is left beside it.
        assertEquals(code, FileUtil.readFile(folder + "/keyword"));
        assertEquals("audio.amr", FileUtil.readFile(folder + "/audio.amr"));
        assertFalse(new File(folder + ".zip").exists());
        ListView list = activity.findViewById(R.id.note_list);
        assertEquals("下载的讲座", ((Note) list.getAdapter().getItem(0)).noteName);
        // Although the download began from the trash tab, the screen returns to all notes and
        // lists the new note.
        assertEquals(string(R.string.all_notes), ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void downloadOfTakenNameAsksThenReplacesTheAllNotesRow() throws Exception {
        note("讲座", true);
        String code = store(zip(new File(serverDir, "讲座.zip"), "audio.amr"));
        MainActivity activity = startDownload(code);
        // Choosing a name already in use brings up a second ChoiceDialog in message mode instead
        // of starting the download.
        confirm((ChoiceDialog) ShadowDialog.getLatestDialog(), "讲座");

        ChoiceDialog replace = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.delete_exists), ((TextView) replace.findViewById(R.id.message)).getText().toString());
        // The text field is hidden in message mode, so save alone confirms the replace.
        confirm(replace, "");
        waitFor(() -> new File(allNotes, "讲座/keyword").exists());
        ListView list = activity.findViewById(R.id.note_list);
        // One row, not two: the old note was replaced.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("讲座", ((Note) list.getAdapter().getItem(0)).noteName);
    }

    @Test
    public void accessCodeOfWrongLengthOrUnknownDownloadsNothing() throws Exception {
        MainActivity activity = Hosts.startMain();
        click(activity.findViewById(R.id.trash_tab));
        click(activity.findViewById(R.id.add_note_button));
        // Four characters, against the five-character codes that uploads produce; the error toast
        // comes at once, with no waiting.
        confirm((ChoiceDialog) ShadowDialog.getLatestDialog(), "abcd");
        assertTrue(ShadowToast.showedToast(string(R.string.access_code_error)));

        click(activity.findViewById(R.id.add_note_button));
        ChoiceDialog access = (ChoiceDialog) ShadowDialog.getLatestDialog();
        // Five characters but unknown to the server: the download fails and no name dialog opens,
        // so the access dialog stays the latest.
        confirm(access, "zzzzz");
        waitFor(() -> toastText().equals(string(R.string.download_fail)));
        assertSame(access, ShadowDialog.getLatestDialog());
        assertEquals(0, new File(allNotes).list().length);

        // a known code whose file the network then fails to bring
        String code = store(zip(new File(serverDir, "讲座.zip"), "audio.amr"));
        startDownload(code);
        // The server is stopped after the name dialog has opened, so the file fetch that follows
        // fails.
        server.stop();
        // Clearing the toasts keeps the earlier failure toast from ending the wait below.
        ShadowToast.reset();
        confirm((ChoiceDialog) ShadowDialog.getLatestDialog(), "讲座");
        waitFor(() -> toastText().equals(string(R.string.download_fail)));
        assertEquals(0, new File(allNotes).list().length);
    }

    @Test
    public void feedbackTextReachesServerAndClosesDialog() throws Exception {
        MainActivity activity = Hosts.startMain();
        click(activity.findViewById(R.id.more_button));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textInput));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.save));
        // Save with an empty field keeps the dialog open, and the server's list below shows that
        // nothing was sent for it.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.input)).setText("录音时常卡顿");
        click(dialog.findViewById(R.id.save));
        waitFor(() -> !dialog.isShowing());
        assertEquals(List.of("录音时常卡顿"), server.feedback);
    }

    @Test
    public void startupCheckOpensUpdateDialogAndRefusesUnsignedDownload() throws Exception {
        // A forced version saved beforehand makes the start show the update dialog at once, with
        // no waiting.
        PathUtil.saveForceVersion("9.0.0");
        PathUtil.saveAppUrl(SERVER + "app/update.apk");
        MainActivity activity = Hosts.startMain();
        ChoiceDialog dialog = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString()
                .startsWith(string(R.string.update_description)));

        // Save starts the download behind a ProgressDialog, which reaches 100% and closes before
        // the file is refused with a toast, and no activity is started.
        click(dialog.findViewById(R.id.save));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("正在下载更新…100%", shadowOf(progress).getMessage().toString());
        waitFor(() -> toastText().equals("安装文件下载失败，请稍后再试"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backgroundCheckAfterThreeDaysOffersUpdateOrSaysLatest() throws Exception {
        PathUtil.saveLastCheckTime(0); // the server's own data: 1.0.1 suggested, 0.9.0 forced
        Hosts.startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message joins the version_upgrad string and the server's tips with a newline, and
        // the tips keep their own CRLF.
        assertEquals(string(R.string.version_upgrad) + "\n修复若干问题\r\n优化上传速度",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A suggested update that is not forced hides cancel, yet the dialog stays cancelable.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(SERVER + "app/update.apk", PathUtil.getAppUrl());
        Hosts.startMain();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        versionFile("1.0.0", "0.9.0");
        PathUtil.saveLastCheckTime(0);
        Hosts.startMain();
        // With the latest version no newer than the app's, the check reports this with a toast and
        // still records its time.
        waitFor(() -> ShadowToast.showedToast(string(R.string.already_latest)));
        assertTrue(PathUtil.getLastCheckTime() > 0);

        // versions of one part: 2 is offered over 1.0.0, and 1 forces nothing
        versionFile("2", "1");
        PathUtil.saveLastCheckTime(0);
        Hosts.startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        // The new dialog is cancelable, so a forced value of 1 applies nothing.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    /** From the trash, whose new-note action asks for an access code, to the dialog naming the download. */
    private static MainActivity startDownload(String code) throws InterruptedException {
        MainActivity activity = Hosts.startMain();
        click(activity.findViewById(R.id.trash_tab));
        click(activity.findViewById(R.id.add_note_button));
        ChoiceDialog access = (ChoiceDialog) ShadowDialog.getLatestDialog();
        confirm(access, code);
        // A different latest dialog means the code was accepted and the name dialog opened.
        waitFor(() -> ShadowDialog.getLatestDialog() != access);
        return activity;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private File note(String name, boolean withAudio) {
        // Each note is a folder under all notes holding a stamps file and, when asked, an audio
        // file named from the audioName resource.
        File note = new File(FileUtil.ensureDirectory(allNotes + "/" + name));
        FileUtil.writeFile("stamps", note + "/stamps");
        if (withAudio)
            FileUtil.writeFile("audio", note + "/audio" + string(R.string.audioName));
        return note;
    }

    /** A zip of one entry whose text is its name. */
    private static File zip(File zip, String entry) throws Exception {
        // try-with-resources closes the entry and finishes the zip before the file is used.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(entry.getBytes(StandardCharsets.UTF_8));
        }
        return zip;
    }

    private void versionFile(String last, String force) throws Exception {
        File file = new File(serverDir, "version.properties");
        Files.write(file.toPath(), ("lastVersionNo=" + last + "\nforceVersionNo=" + force
                + "\nupdateTips=修复录音;加快上传\nappUrl=app/update.apk\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.version", file.getPath());
    }

    /** Stores a zip on the server as the app's upload does: a token, then the upload stand-in; gives the access code. */
    private String store(File zip) throws Exception {
        String token = json(SERVER + "getUploadToken").getJSONObject("data").getString("token");
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("x:filename", zip.getName());
        // The completion handler only records the server's reply; waitFor then drives the main
        // looper until the reply arrives.
        new UploadManager().put(zip, "key", token, (key, info, res) -> reply.set(res), new UploadOptions(params, null, false, (key, percent) -> {
        }, null));
        waitFor(() -> reply.get() != null);
        // The reply's data.keyword is the access code that a download asks for.
        return reply.get().getJSONObject("data").getString("keyword");
    }

    private TreeSet<String> zipEntries(String code) throws Exception {
        // The code is exchanged for a URL to the stored zip, whose entry names are read as a
        // stream, without unpacking the zip.
        String url = json(SERVER + "getDownloadUrl?keyword=" + code).getJSONObject("data").getString("url");
        TreeSet<String> names = new TreeSet<>();
        try (ZipInputStream in = new ZipInputStream(new URL(url).openStream())) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;)
                names.add(entry.getName());
        }
        return names;
    }

    private static JSONObject json(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The state text of the first row as drawn after each main-thread task, when it changes. */
    private static List<String> rowStates(MainActivity activity) {
        ListView list = activity.findViewById(R.id.note_list);
        List<String> states = new ArrayList<>();
        afterEachTask = () -> {
            // A fresh row is built each time, with no view to reuse, so it shows the adapter's
            // state right after the task.
            View row = list.getAdapter().getView(0, null, list);
            String state = ((TextView) row.findViewById(R.id.progress_text)).getText().toString();
            // Only changes are kept, so the list reads as the sequence of states the row went
            // through.
            if (states.isEmpty() || !states.get(states.size() - 1).equals(state))
                states.add(state);
        };
        return states;
    }

    /** Opens the row's action area with its toggle, then clicks the action. */
    private static void clickRowAction(MainActivity activity, int position, int action) {
        ListView list = activity.findViewById(R.id.note_list);
        // The row's action area is hidden until its toggle is clicked.
        click(list.getChildAt(position).findViewById(R.id.expandable_toggle_button));
        View expandable = list.getChildAt(position).findViewById(R.id.expandable);
        assertEquals(View.VISIBLE, expandable.getVisibility());
        click(expandable.findViewById(action));
    }

    private static void confirm(ChoiceDialog dialog, String text) {
        // The text is set directly, and save then fires the dialog's onClick as a tap would.
        dialog.inputView.setText(text);
        click(dialog.findViewById(R.id.save));
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts here carry a custom view with a message text; a missing toast or view reads as
        // the empty string.
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    /** Clicks are taken at most once in 500 ms per view. */
    private static void click(View view) {
        // Advancing the main looper by 600 ms, past the 500 ms window, keeps the click from being
        // dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }

    private static void idle() {
        // Tasks run one at a time so afterEachTask sees the UI after each one; tasks posted by a
        // task run in the same loop.
        for (ShadowLooper looper = shadowOf(Looper.getMainLooper()); !looper.isIdle(); afterEachTask.run())
            looper.runOneTask();
    }

    /** Background threads (pool, tasks, the upload stand-in) hand their results to the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds of real time, with the main looper drained
        // each round so that results posted from other threads get applied.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // If the condition never held, this final check fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
