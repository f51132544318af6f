/*
 * Drives NoteActivity under Robolectric through recording, playback, text and photo stamps, stamp
 * editing and deletion, the full-screen photo, auto-play, leaving mid-recording and a read-only
 * group, checking both the views and the files left in the note folder. The nested shadows stand
 * in for the device: the recorder writes the take on stop, the camera opens or refuses and hands a
 * JPEG to the shutter callback, and the provider answers media-store calls. Before each test setUp
 * registers that provider, makes the note folder and puts fresh recorder and player services into
 * MainActivity's static fields. open() then writes stamps.ini and audio.amr and registers the
 * audio's length before starting the activity. The statics take and held are shared by tests and
 * shadows: setUp resets take, and the photo test sets held back to false itself.
 */
package com.galnenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnenia.activity.AutoPlayActivity;
import com.galnenia.activity.MainActivity;
import com.galnenia.activity.NoteActivity;
import com.galnenia.activity.PhotoActivity;
import com.galnenia.constant.PrefKeys;
import com.galnenia.entity.Note;
import com.galnenia.service.PlayerService;
import com.galnenia.service.RecorderService;
import com.galnenia.util.FileUtil;
import com.pickerview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The note screen's jobs, clicked through NoteActivity as the app joins it (a tall screen shows all rows). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h1600dp", shadows = {NoteScreenTest.TakeRecorder.class, NoteScreenTest.JpegCamera.class})
public class NoteScreenTest {
    // Prefix the recorder shadow writes before every take; the tests expect audio.amr to hold it
    // exactly once, however many takes are merged into it.
    private static final byte[] HEADER = "#!AMR\n".getBytes();
    // Note folder of the current test; every helper reads and writes under it, and the read-only
    // test repoints it before calling open().
    private String dir;
    // Kept by start() so a test can drive the lifecycle itself, as the text-stamp test does with
    // pause, stop and destroy.
    private ActivityController<NoteActivity> controller;

    /** The device's recorder: on stop, the take (header + bytes) is in the file it was given. */
    @Implements(MediaRecorder.class)
    public static class TakeRecorder extends ShadowMediaRecorder {
        /**
         * Bytes the next stop writes after HEADER; null makes stop throw instead, and the empty
         * array that setUp puts back gives a header-only file.
         */
        static byte[] take;

        @Implementation
        protected void stop() {
            if (take == null) // stopped at once, with no audio to finish
                throw new RuntimeException("stop failed.");
            super.stop();
            // Runs after super.stop, so the file at the app's output path holds header plus take;
            // the tests then check how the app merges that file into audio.amr.
            write(getOutputPath(), cat(HEADER, take));
        }
    }

    /** The device's camera: the shutter hands over a real JPEG; while another app holds it, it does not open. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * While true, open() throws as a busy camera service would; the photo test sets it and
         * clears it again.
         */
        static boolean held;
        /**
         * The Camera being shadowed, passed back to the picture callback.
         */
        @RealObject Camera camera;

        @Implementation
        protected static Camera open() {
            if (held)
                throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open();
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback runs, synchronously and at once, with a fresh 40x30 image;
            // shutter and raw callbacks are ignored.
            jpeg.onPictureTaken(jpeg(), camera);
        }
    }

    /** The device's media store: a camera output file is handed back as the uri to write (app target below 30). */
    public static class MediaStand extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // The method name and extras are ignored: any call returns the file uri for the path
            // argument.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        /**
         * The remaining provider calls give null or 0, so queries against the media store return
         * no cursor.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        public int delete(Uri u, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registered under MediaStore.AUTHORITY so the app's media-store calls reach MediaStand;
        // this has to happen before any activity starts.
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        dir = FileUtil.ensureDirectory(string(R.string.app_path) + "/" + string(R.string.all_notes) + "/会议");
        // Services are created through setupService so their onCreate has run, and are replaced in
        // every test so no recording or playback state carries over.
        MainActivity.recorder = Robolectric.setupService(RecorderService.class);
        MainActivity.player = Robolectric.setupService(PlayerService.class);
        TakeRecorder.take = new byte[0];
    }

    @Test
    public void recordFromNoteRowThenSecondTakeIsAppendedWithoutHeader() throws Exception {
        MainActivity main = Hosts.startMain();
        ((ListView) main.findViewById(R.id.note_list)).getChildAt(0).performClick();
        NoteActivity a = start(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noCommentLayout).getVisibility());

        click(a, R.id.startRecordingImageView);
        // Lets the recorder start before its state and the clock are checked.
        idle(600);
        assertTrue(MainActivity.recorder.isRecording);
        assertEquals(View.GONE, a.findViewById(R.id.noCommentLayout).getVisibility());
        // seconds() parses the mm:ss clock; after 3000 ms of looper time it must read three more,
        // so the clock follows the main looper's time.
        int shown = seconds(a);
        assertTrue(a.findViewById(R.id.currentTimeText).isShown());
        idle(3000);
        assertEquals(shown + 3, seconds(a));
        send(a, "开场");
        // A stamp takes the recording second at the moment of sending, so stampAt is read right
        // after and used in the expected JSON.
        int stampAt = seconds(a);
        TakeRecorder.take = new byte[] {1, 2, 3};
        // Registers 5000 ms for audio.amr before the stop, so the total shown afterwards reads
        // 00:05.
        audioLength(5000);
        click(a, R.id.recordingButton);
        assertFalse(MainActivity.recorder.isRecording);
        assertArrayEquals(cat(HEADER, new byte[] {1, 2, 3}), audio());
        assertEquals("00:05", text(a, R.id.totalTimeText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.playControlLayout).getVisibility());
        // By the end of the take stamps.ini is a JSON array; a text stamp has an empty photoName.
        assertEquals("[{\"timeSeconds\":" + stampAt + ",\"photoName\":\"\",\"content\":\"开场\"}]",
                FileUtil.readFile(dir + "/stamps.ini"));

        click(a, R.id.recordingButton);
        TakeRecorder.take = new byte[] {4, 5};
        audioLength(7000);
        click(a, R.id.recordingButton);
        // The second take is appended without its own header: header + 1,2,3 then 4,5, not header
        // + 1,2,3 + header + 4,5.
        assertArrayEquals(cat(HEADER, new byte[] {1, 2, 3, 4, 5}), audio());
        assertFalse(new File(dir + "/temp.amr").exists());
        assertEquals("00:07", text(a, R.id.totalTimeText));

        click(a, R.id.recordingButton);
        TakeRecorder.take = null;
        // With take null the shadow's stop throws; recording must still end and audio.amr keep the
        // earlier takes unchanged.
        click(a, R.id.recordingButton);
        assertFalse(MainActivity.recorder.isRecording);
        assertArrayEquals(cat(HEADER, new byte[] {1, 2, 3, 4, 5}), audio());

        // the host destroys the recorder service while a take runs
        click(a, R.id.recordingButton);
        assertTrue(MainActivity.recorder.isRecording);
        // Back to empty so any stop made while the service is destroyed writes a header-only file
        // instead of throwing.
        TakeRecorder.take = new byte[0];
        MainActivity.recorder.onDestroy();
        assertFalse(MainActivity.recorder.isRecording);
    }

    @Test
    public void playPauseResumeSeekStopAndTapMoveTheHighlightedStamp() throws Exception {
        // Stamps at 5, 20 and 40 s in a 60 s audio.
        NoteActivity a = open(5, 20, 40);
        click(a, R.id.playButton);
        assertTrue(MainActivity.player.isPlaying());
        idle(6000);
        assertEquals(0, highlighted(a));
        click(a, R.id.playButton);
        assertTrue(MainActivity.player.isPaused());
        String pausedAt = text(a, R.id.currentTimeText);
        idle(20000);
        assertEquals(pausedAt, text(a, R.id.currentTimeText));
        click(a, R.id.playButton);
        idle(15000);
        // Trace: 6 s played, plus 600 ms idled before the pause click; the 20 s pause adds
        // nothing; 15 s more gives about 21.6 s, past the 20 s stamp but short of 40, so row 1
        // lights.
        assertEquals(1, highlighted(a));

        SeekBar bar = a.findViewById(R.id.playSeekBar);
        Drawable track = ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.background);
        // The seekbar's background layer must be a GradientDrawable tinted in some colour other
        // than player_bg.
        assertNotEquals(a.getColor(R.color.player_bg), ((GradientDrawable) track).getColor().getDefaultColor());
        bar.setProgress(41);
        // setProgress alone does not seek; calling onStopTrackingTouch stands for the user letting
        // go. Progress counts seconds, so 41 puts the player past the 40 s stamp and row 2 lights.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Hosts.idle();
        assertEquals(41, MainActivity.player.mediaPlayer.getCurrentPosition() / 1000);
        assertEquals(2, highlighted(a));

        click(a, R.id.stopButton);
        assertTrue(MainActivity.player.isStopped());
        assertEquals(0, bar.getProgress());
        assertEquals(View.GONE, a.findViewById(R.id.stopButton).getVisibility());
        assertEquals(-1, highlighted(a));
        // Tapping a row while stopped starts playback at that stamp's second, 5 for row 0.
        click(rows(a).get(0));
        assertTrue(MainActivity.player.isPlaying());
        assertEquals(5, MainActivity.player.mediaPlayer.getCurrentPosition() / 1000);
        assertEquals(0, highlighted(a));
    }

    @Test
    public void textStampOnlyWhilePlayingAndLoadsAgainFromStampsIni() throws Exception {
        NoteActivity a = open(10);
        send(a, "早了");
        // Before playback a text stamp is refused with the notPickPhoto toast, and the list keeps
        // only the loaded row.
        assertEquals(string(R.string.notPickPhoto), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("00:10 一"), shown(a));

        click(a, R.id.playButton);
        idle(3000);
        send(a, "开头");
        // Sending clears the edit box, and the new 00:03 row sorts ahead of the loaded 00:10 one.
        assertEquals("", text(a, R.id.commentEdit));
        assertEquals(List.of("00:03 开头", "00:10 一"), shown(a));
        controller.pause().stop().destroy();
        // Destroying the activity must leave stamps.ini written in time order, so index 0 is the 3
        // s stamp.
        JSONArray saved = new JSONArray(FileUtil.readFile(dir + "/stamps.ini"));
        assertEquals("开头", saved.getJSONObject(0).getString("content"));
        assertEquals(3, saved.getJSONObject(0).getInt("timeSeconds"));

        // open() with no seconds leaves stamps.ini alone, so the new activity loads exactly what
        // the destroyed one saved.
        assertEquals(List.of("00:03 开头", "00:10 一"), shown(open()));
    }

    @Test
    public void photoStampFromCameraGalleryAndPreviewShutter() throws Exception {
        NoteActivity a = open();
        click(a, R.id.playButton);
        click(a, R.id.photoButton);
        // Chooser item 0 is the camera; its EXTRA_OUTPUT must be cameraImageName in the note
        // folder. The result carries no data, so the picture is written to that file before the
        // result arrives.
        Intent camera = chooser(a, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String cameraFile = dir + "/" + string(R.string.cameraImageName);
        assertEquals(Uri.fromFile(new File(cameraFile)), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        write(cameraFile, jpeg());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

        // picked.png is a JPEG under a .png name; photos() skips it, so the final count of 3
        // requires the pick to be stored as a new .jpg.
        write(dir + "/picked.png", jpeg());
        click(a, R.id.photoButton);
        Intent gallery = chooser(a, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "picked.png"))));

        ViewGroup frame = a.findViewById(R.id.cameraFrame);
        JpegCamera.held = true;
        // While held is true Camera.open throws, and the tap must add no preview child.
        click(frame);
        assertEquals(0, frame.getChildCount());
        JpegCamera.held = false;
        // Once the camera is free, a tap adds one preview child; tapping that fires the shutter,
        // and the preview stays.
        click(frame);
        click(frame.getChildAt(0));
        assertEquals(1, frame.getChildCount());
        // Each click() idles 600 ms while the audio plays, so the three photos come at about 0.6,
        // 1.2 and 3.0 s, shown as 00:00, 00:01 and 00:03.
        assertEquals(List.of("00:00 [photo]", "00:01 [photo]", "00:03 [photo]"), shown(a));
        assertEquals(3, photos().size());
    }

    @Test
    public void editTextAndTimeThenSaveSortsStamps() throws Exception {
        NoteActivity a = open(10, 20, 30);
        Dialog edit = editDialog(a, 0);
        ((EditText) edit.findViewById(R.id.content)).setText("改");
        // The time picker uses the wheels with ids date and month; items 0 and 25 must come back
        // as 00:25 in the edit dialog.
        click(edit.findViewById(R.id.time_layout));
        Dialog picker = dialog();
        ((WheelView) picker.findViewById(R.id.date)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(25);
        click(picker.findViewById(R.id.save));
        assertEquals("00:25", ((TextView) edit.findViewById(R.id.time)).getText().toString());
        click(edit.findViewById(R.id.save));
        // Saving moves the edited stamp from 10 s to 25 s with its new text and re-sorts it
        // between the 20 s and 30 s rows.
        assertEquals(List.of("00:20 二", "00:25 改", "00:30 三"), shown(a));
    }

    @Test
    public void editPhotoAddReplaceDeleteAndCancelLeavesStampSoNextPhotoIsNew() throws Exception {
        NoteActivity a = open(10);
        // The edit dialog's photo item goes through the same chooser; after the camera returns,
        // the edit dialog is again the latest dialog and offers photoDelete.
        click(editDialog(a, 0).findViewById(R.id.photo));
        camera(a);
        Dialog edit = dialog();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.photoDelete).getVisibility());
        click(edit.findViewById(R.id.save));
        assertEquals(List.of("00:10 一 [photo]"), shown(a));

        String second = replacePhoto(a);
        click(dialog().findViewById(R.id.save));
        // Replacing and saving leaves exactly the new file: the replaced photo is removed from the
        // folder.
        assertEquals(List.of(second), photos());

        String unsaved = replacePhoto(a);
        ((EditText) dialog().findViewById(R.id.content)).setText("丢");
        // Cancelling a replacement keeps the saved row and photo, drops the text change and
        // removes the file the camera just made.
        click(dialog().findViewById(R.id.cancel));
        assertEquals(List.of("00:10 一 [photo]"), shown(a));
        assertEquals(List.of(second), photos());
        assertFalse(unsaved, new File(dir, unsaved).exists());
        click(a, R.id.playButton);
        click(a, R.id.photoButton);
        camera(a);
        // After that cancel, a photo taken while playing makes a new stamp at 00:00 instead of
        // landing on the edited stamp.
        assertEquals(List.of("00:00 [photo]", "00:10 一 [photo]"), shown(a));

        edit = editDialog(a, 1);
        // photoDelete then save drops the photo from row 1 while the stamp and its text stay.
        click(edit.findViewById(R.id.photoDelete));
        click(edit.findViewById(R.id.save));
        assertEquals(List.of("00:00 [photo]", "00:10 一"), shown(a));
    }

    @Test
    public void deleteOneStampThenClearAllAfterConfirm() throws Exception {
        NoteActivity a = open(10, 20, 30);
        // p.jpg belongs to no stamp, yet the last check expects no .jpg left after clearing, so
        // clearing must remove it too.
        write(dir + "/p.jpg", jpeg());
        rows(a).get(1).performLongClick();
        // Option 1 of the long-press menu deletes; it asks first, and the confirm's save removes
        // the 20 s row.
        click(option(1));
        click(dialog().findViewById(R.id.save));
        assertEquals(List.of("00:10 一", "00:30 三"), shown(a));

        // addStampButton here clears every stamp after its own confirmation, leaving stamps.ini as
        // an empty array.
        click(a, R.id.addStampButton);
        click(dialog().findViewById(R.id.save));
        assertEquals(0, shown(a).size());
        assertEquals("[]", FileUtil.readFile(dir + "/stamps.ini"));
        assertEquals(0, photos().size());
    }

    @Test
    public void stampPhotoOpensFullScreenAndTapCloses() throws Exception {
        write(dir + "/p.jpg", jpeg());
        FileUtil.writeFile("[{\"timeSeconds\":4,\"photoName\":\"p.jpg\",\"content\":\"\"}]", dir + "/stamps.ini");
        NoteActivity a = open();
        click(rows(a).get(0).findViewById(R.id.stamp_image));
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The full-screen intent carries the photo's full path under the extra photo.
        assertEquals(dir + "/p.jpg", intent.getStringExtra("photo"));
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        ImageView clip = photo.findViewById(R.id.clipView);
        // jpeg() makes a 40 px wide image, so a width of 40 means the file is decoded at full
        // size.
        assertEquals(40, ((BitmapDrawable) clip.getDrawable()).getBitmap().getWidth());
        clip.performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void autoPlayPagesThroughTheNotesStampsFromTheFirst() throws Exception {
        NoteActivity a = open(10, 20, 30);
        click(a, R.id.editLayout);
        AutoPlayActivity auto = Robolectric.buildActivity(AutoPlayActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ViewPager pager = auto.findViewById(R.id.viewPager);
        // One page per stamp, opening on the first, with the page label showing that stamp's time.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("00:10", text(auto, R.id.page));
        pager.setCurrentItem(2);
        Hosts.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("00:30", text(auto, R.id.page));
        assertEquals("三", ((TextView) pager.getChildAt(0).findViewById(R.id.large_stamp_text)).getText().toString());
    }

    @Test
    public void backWhileRecordingConfirmsThenStopsSavesAndLeaves() throws Exception {
        NoteActivity a = open(10);
        click(a, R.id.recordingButton);
        send(a, "末尾");
        a.onBackPressed();
        // Back while recording must first ask, leaving the activity open.
        assertFalse(a.isFinishing());
        Dialog confirm = dialog();
        assertEquals(string(R.string.leave_when_recorder), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        TakeRecorder.take = new byte[] {7};
        click(confirm.findViewById(R.id.save));
        assertFalse(MainActivity.recorder.isRecording);
        // The two zero bytes open() wrote stay, and the take 7 follows without a second header.
        assertArrayEquals(cat(HEADER, new byte[] {0, 0, 7}), audio());
        // The stamp sent during the take is saved before the screen finishes.
        assertTrue(FileUtil.readFile(dir + "/stamps.ini").contains("末尾"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void readOnlyGroupHasNoRecordControlsAndLeftEdgeSwipeCloses() throws Exception {
        // Repoints dir at a note under the phonegroup folder before open(), which takes the group
        // from the parent folder's name.
        dir = FileUtil.ensureDirectory(string(R.string.app_path) + "/" + string(R.string.phonegroup) + "/通话");
        NoteActivity a = open(10);
        assertEquals(View.GONE, a.findViewById(R.id.recordingButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.controlBar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.addStampButton).getVisibility());

        View decor = a.getWindow().getDecorView();
        // A swipe starting at x=200 must not close the screen; one starting at x=5 and running
        // half the width must.
        swipe(decor, 200, 100);
        assertFalse(a.isFinishing());
        swipe(decor, 5, decor.getWidth() / 2);
        assertTrue(a.isFinishing());
    }

    /** Opens the note (audio of 60 s, two bytes after the header) with text stamps 一, 二, 三 at the given seconds. */
    private NoteActivity open(int... seconds) {
        // With no seconds, stamps.ini is left as it is, so a test can write its own file or reload
        // a saved one.
        if (seconds.length > 0) {
            List<String> stamps = new ArrayList<>();
            for (int i = 0; i < seconds.length; i++)
                stamps.add("{\"timeSeconds\":" + seconds[i] + ",\"photoName\":\"\",\"content\":\"" + "一二三".charAt(i) + "\"}");
            // List.toString joins the objects with ", " inside brackets, which makes a valid JSON
            // array.
            FileUtil.writeFile(stamps.toString(), dir + "/stamps.ini");
        }
        // audio.amr is rewritten on every open as header plus two zero bytes.
        write(dir + "/audio.amr", cat(HEADER, new byte[2]));
        audioLength(60000);
        File folder = new File(dir);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        // The Note gets the folder path, the parent folder's name and the folder's own name.
        return start(intent.putExtra(PrefKeys.noteKey, new Note(dir, folder.getParentFile().getName(), folder.getName())));
    }

    private NoteActivity start(Intent intent) {
        controller = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        // Runs the work that setup posted to the main looper before the test touches the screen.
        idle(200);
        return controller.get();
    }

    private void audioLength(int ms) {
        // ShadowMediaPlayer only knows a duration for a registered source; MediaInfo(ms, 0) gives
        // that duration with no preparation delay, and calling again replaces the earlier length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/audio.amr"), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private byte[] audio() throws java.io.IOException {
        return Files.readAllBytes(new File(dir, "audio.amr").toPath());
    }

    /** The stamp photos in the note folder. */
    private List<String> photos() {
        // Only .jpg files count, and the camera's output file is left out.
        return Arrays.stream(new File(dir).list())
                .filter(n -> n.endsWith(".jpg") && !n.equals(string(R.string.cameraImageName))).toList();
    }

    private static void send(NoteActivity a, String text) {
        ((EditText) a.findViewById(R.id.commentEdit)).setText(text);
        click(a, R.id.sendTextButton);
    }

    /** Picks an item of the photo chooser; returns the intent it started for a result. */
    private static Intent chooser(NoteActivity a, int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Taking the started-for-result record consumes it, so each call returns the intent of its
        // own chooser click.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The chooser's camera returns a picture; returns the name of the new photo in the note. */
    private String camera(NoteActivity a) {
        Intent camera = chooser(a, 0);
        List<String> before = photos();
        write(dir + "/" + string(R.string.cameraImageName), jpeg());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Compares the photo lists before and after the result; exactly one new file must appear,
        // and its name is returned.
        List<String> after = new ArrayList<>(photos());
        after.removeAll(before);
        assertEquals(1, after.size());
        return after.get(0);
    }

    /** Edits the first stamp: deletes its photo, then takes one with the camera. */
    private String replacePhoto(NoteActivity a) {
        Dialog edit = editDialog(a, 0);
        click(edit.findViewById(R.id.photoDelete));
        click(edit.findViewById(R.id.photo));
        return camera(a);
    }

    /** An item of the stamp options that a long press shows. */
    private static View option(int item) {
        // Runs pending work so the options dialog's list is laid out before its children are read.
        Hosts.idle();
        ListView list = dialog().findViewById(R.id.listview);
        return list.getChildAt(item).findViewById(R.id.text);
    }

    private static Dialog editDialog(NoteActivity a, int row) {
        rows(a).get(row).performLongClick();
        click(option(0));
        return dialog();
    }

    private static List<View> rows(NoteActivity a) {
        Hosts.idle();
        ListView list = a.findViewById(R.id.stampListView);
        List<View> rows = new ArrayList<>();
        // Starts after the header views; getChildAt only sees laid-out rows.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /** Each row as shown: its time, its text, whether a photo shows. */
    private static List<String> shown(NoteActivity a) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(a)) {
            TextView content = row.findViewById(R.id.stamp_text);
            boolean photo = row.findViewById(R.id.stamp_image).getVisibility() == View.VISIBLE;
            // The time sits in the bottom view when a photo shows and in the top one otherwise,
            // giving e.g. "00:10 一 [photo]".
            shown.add(((TextView) row.findViewById(photo ? R.id.stamp_time_bottom : R.id.stamp_time_top)).getText()
                    + (content.getVisibility() == View.VISIBLE ? " " + content.getText() : "") + (photo ? " [photo]" : ""));
        }
        return shown;
    }

    /** Index of the row drawn in the playing colour, -1 if none. */
    private static int highlighted(NoteActivity a) {
        List<View> rows = rows(a);
        int playing = a.getResources().getColor(R.color.playing_stamp_back);
        for (int i = 0; i < rows.size(); i++)
            if (((ColorDrawable) rows.get(i).findViewById(R.id.stamp_time_top).getBackground()).getColor() == playing)
                return i;
        return -1;
    }

    private static void swipe(View decor, float fromX, float distance) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++)
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], fromX + distance * Math.min(i, 2) / 2, 300, 0));
    }

    private static int seconds(NoteActivity a) {
        String time = text(a, R.id.currentTimeText);
        // Reads mm:ss as minutes * 60 + seconds, e.g. "01:07" gives 67; two-digit minutes are
        // assumed.
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks on one view are taken at most once in 500 ms. */
    private static void click(View view) {
        // Waiting 600 ms first lets repeated clicks on one view all be taken; it also advances the
        // playback and recording clocks, which tests that count seconds must allow for.
        // performClick must report a listener.
        idle(600);
        assertTrue(view.performClick());
        Hosts.idle();
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks due within ms and moves the system clock forward by the same
        // amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40x30 bitmap encoded at quality 90; native graphics mode makes these real JPEG
        // bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static void write(String path, byte[] bytes) {
        try {
            Files.write(new File(path).toPath(), bytes);
        } catch (java.io.IOException e) {
            // Unchecked so write can be called where IOException cannot be thrown.
            throw new java.io.UncheckedIOException(e);
        }
    }

    static byte[] cat(byte[] a, byte[] b) {
        // copyOf pads a's copy with zeros to the full length, then b fills the tail.
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
