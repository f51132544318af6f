/*
 * Screen for one audio note and its timed stamps (text or photo markers). initData reads the Note
 * from the intent, loads stamps.ini and prepares the audio. Recording, playback and stamp edits
 * then share several fields: hasAudio, recordSeconds, currentIndex, durationSeconds and the stamps
 * list. A new recording goes to a temp file and is appended to the main audio on stop. Stamps are
 * written back on stop, clear and pause, and photos arrive through onActivityResult.
 */
package com.galnenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.callback.SimpleCallback;
import com.galnenia.comparator.StampComparator;
import com.galnenia.constant.PrefKeys;
import com.galnenia.entity.Note;
import com.galnenia.entity.Stamp;
import com.galnenia.util.BitmapUtils;
import com.galnenia.util.FileUtil;
import com.galnenia.util.ImageUtils;
import com.galnenia.util.StatusBarUtil;
import com.galnenia.util.StringUtils;
import com.galnenia.util.TimeUtils;
import com.galnenia.widget.ChoiceDialog;
import com.galnenia.widget.ListChoiceDialog;
import com.galnenia.widget.LoadingDialog;
import com.galnenia.widget.StampEditDialog;
import com.galnenia.widget.TitleRightButton;
import com.view.helper.LayoutBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint({ "InlinedApi", "NewApi" })
public class NoteActivity
  extends SwipeBaseActivity
  implements View.OnClickListener
{
  // Dialog for editing one stamp; when a new photo arrives during an edit, it is dismissed and
  // rebuilt around that photo.
  StampEditDialog editDialog;
  ViewGroup controlBar;
  ViewGroup noCommentLayout;
  TitleRightButton recordButton;
  ViewGroup commentLayout;
  String stampsPath;
  String tempAudioPath;
  // True once the note has playable audio. startRecording reads it to choose between recording a
  // fresh file and recording a temp file for appending.
  boolean hasAudio;
  // Elapsed seconds while recording. loadAudio seeds it with the existing audio length, and
  // addStamp uses it as the stamp time while recording.
  int recordSeconds;
  LoadingDialog loadingDialog;
  private FrameLayout cameraFrame;
  Camera camera;
  private CameraPreview cameraPreview;
  Context context;
  String audioPath;
  Note note;
  ImageView sendTextButton;
  SeekBar playSeekBar;
  TextView totalTimeText;
  int durationSeconds;
  LinearLayout playControlLayout;
  ImageView playButton;
  ImageView stopButton;
  ListView stampListView;
  // Position in stamps of the stamp being edited; the rebuilt StampEditDialog reads it when a new
  // photo replaces the old one.
  int editingIndex;
  LinearLayout editLayout;
  ImageView photoButton;
  Bitmap photoBitmap;
  String photoName;
  String editPhotoName;
  String cameraImageName;
  ImageView addStampButton;
  StampListAdapter stampAdapter;
  // Index of the last stamp reached during playback, or -1 before the first one; addStamp inserts
  // after it and stopPlaying resets it.
  int currentIndex;
  TextView currentTimeText;
  EditText commentEdit;
  boolean editable = true;
  // When true, a newly taken or picked photo replaces the image of the stamp being edited instead
  // of becoming a new stamp.
  boolean editingPhoto = false;
  // Decoded stamp images keyed by name, held weakly; trimBitmapCache and onDestroy recycle the
  // bitmaps that are still alive.
  HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
  // Makes showNoCommentLayout act at most once per activity instance.
  boolean noCommentShown = false;
  ArrayList<Stamp> stamps = new ArrayList<>();
  Handler recordHandler = new NoteTimerHandler(this);
  Handler playHandler = new PlaybackProgressHandler(this);
  SimpleCallback stampEditCallback = new NoteUpdateCallback(this);
  Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

  // Returns null instead of throwing when the camera cannot be opened, for example when another
  // app holds it.
  public static Camera openCamera()
  {
    Camera camera = null;
    try
    {
      camera = Camera.open();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return camera;
  }

  // Shows the list of ways to add a stamp; the listener receives the tapped list position.
  final void showStampOptions(int position)
  {
    new ListChoiceDialog(context, context.getResources().getStringArray(R.array.addStampWays),
      new NoteStampDialogListener(this, position)).show();
  }

  // Chooses the supported picture size closest to the request. A candidate is taken only when
  // neither its width gap nor its height gap is larger than the best so far. Example for a 400x300
  // request: 640x480 gives gaps 240/180 and becomes best, 320x240 gives 80/60 and replaces it, and
  // 1280x720 gives 880/420 and is skipped, so 320x240 is set.
  private void setPictureSize(int width, int height)
  {
    if (camera != null)
    {
      Camera.Parameters parameters = camera.getParameters();
      List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
      int bestIndex = 0;
      int bestHeightDiff = Integer.MAX_VALUE;
      int bestWidthDiff = Integer.MAX_VALUE;
      int index = 0;
      // pick the closest size, stopping early on an exact match
      while (true)
      {
        // When the loop runs off the end, the best index is used; an exact match breaks out
        // earlier with index already on that size.
        if (index >= sizes.size())
        {
          index = bestIndex;
          break;
        }
        Camera.Size size = sizes.get(index);
        int widthDiff = Math.abs(size.width - width);
        int heightDiff = Math.abs(size.height - height);
        if ((widthDiff <= bestWidthDiff) && (heightDiff <= bestHeightDiff))
        {
          if ((widthDiff == 0) && (heightDiff == 0)) {
            break;
          }
          bestIndex = index;
          bestHeightDiff = heightDiff;
          bestWidthDiff = widthDiff;
        }
        index++;
      }
      Camera.Size size = sizes.get(index);
      parameters.setPictureSize(size.width, size.height);
      camera.setParameters(parameters);
    }
  }

  // While recording, the stamp is timed at recordSeconds and appended. While playing, it is timed
  // at the player position and inserted just after currentIndex, which keeps the list in time
  // order. In neither state nothing is added and the list only refreshes.
  void addStamp(String image, String text)
  {
    if (MainActivity.recorder.isRecording)
    {
      Stamp stamp = new Stamp(recordSeconds, image, text);
      stamps.add(stamp);
    }
    else if (MainActivity.player.isPlaying())
    {
      int second = MainActivity.player.mediaPlayer.getCurrentPosition() / 1000;
      Stamp stamp = new Stamp(second, image, text);
      // Example with 5 stamps: currentIndex 2 inserts at 3, -1 inserts at 0, and 4 appends. With
      // an empty list, -1 < -1 is false, so the stamp is appended.
      if (currentIndex < stamps.size() - 1)
      {
        if (currentIndex >= 0) {
          stamps.add(currentIndex + 1, stamp);
        } else {
          stamps.add(0, stamp);
        }
      }
      else {
        stamps.add(stamp);
      }
    }
    refreshStamps();
  }

  final void showDeleteStampDialog(int position)
  {
    // The callback receives the position so it can remove that stamp once the user confirms.
    ChoiceDialog dialog = new ChoiceDialog(context, new StampDeleteCallback(this, position));
    dialog.setMessage(getString(R.string.deleteStamp));
    dialog.image.setVisibility(View.GONE);
    dialog.show();
  }

  private void initViews()
  {
    loadingDialog = new LoadingDialog(context);
    cameraFrame = (FrameLayout)findViewById(R.id.cameraFrame);
    commentLayout = (ViewGroup)findViewById(R.id.commentLayout);
    // The stamp list and playback controls are built as a header view and placed first in
    // commentLayout with weight 1, so it fills the space the other views leave.
    View header = new LayoutBuilder(this, R.layout.item_stamplist, R.layout.item_stamplist_item).build(R.id.stampListView);
    commentLayout.addView(header, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
    currentTimeText = (TextView)header.findViewById(R.id.currentTimeText);
    playSeekBar = (SeekBar)header.findViewById(R.id.playSeekBar);
    playControlLayout = (LinearLayout)header.findViewById(R.id.playControlLayout);
    stampListView = (ListView)header.findViewById(R.id.stampListView);
    addStampButton = (ImageView)header.findViewById(R.id.addStampButton);
    playButton = (ImageView)header.findViewById(R.id.playButton);
    stopButton = (ImageView)header.findViewById(R.id.stopButton);
    totalTimeText = (TextView)header.findViewById(R.id.totalTimeText);
    sendTextButton = (ImageView)findViewById(R.id.sendTextButton);
    commentEdit = (EditText)findViewById(R.id.commentEdit);
    photoButton = (ImageView)findViewById(R.id.photoButton);
    controlBar = (ViewGroup)findViewById(R.id.controlBar);
    noCommentLayout = (ViewGroup)findViewById(R.id.noCommentLayout);
    editLayout = (LinearLayout)findViewById(R.id.editLayout);
    editLayout.setOnClickListener(this);
    noCommentLayout.setVisibility(View.GONE);
    noCommentLayout.setOnClickListener(this);
    stampAdapter = new StampListAdapter(this);
    stampListView.setAdapter(stampAdapter);
  }

  final void initData()
  {
    TitleRightButton backButton = new TitleRightButton(context, R.id.rightButton, 0, R.drawable.sharemenu_icon);
    leftContainer.addView(backButton, 0);
    backButton.setOnClickListener(this);
    recordButton = new TitleRightButton(context, R.id.recordingButton, 0, R.drawable.record_sel_btn);
    rightContainer.addView(recordButton, 0);
    recordButton.setOnClickListener(this);

    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      note = (Note)extras.getSerializable(PrefKeys.noteKey);
      if (note != null) {
        // Notes whose group name matches the phonegroup string are read-only: recording, adding
        // stamps and the camera frame are disabled.
        editable = !note.groupName.equals(getString(R.string.phonegroup));
      }
      stampsPath = note.notePath + File.separator + "stamps.ini";
    }
    photoButton.setOnClickListener(this);
    if (editable)
    {
      recordButton.setOnClickListener(this);
      addStampButton.setOnClickListener(this);
      cameraFrame.setOnClickListener(this);
    }
    else
    {
      recordButton.setVisibility(View.GONE);
      controlBar.setVisibility(View.GONE);
      addStampButton.setVisibility(View.GONE);
    }
    playButton.setOnClickListener(this);
    stopButton.setOnClickListener(this);
    sendTextButton.setOnClickListener(this);
    stampListView.setOnTouchListener(new HideKeyboardTouchListener(this));
    cameraImageName = getString(R.string.cameraImageName);
    audioPath = note.notePath + File.separator + "audio" + getString(R.string.audioName);
    tempAudioPath = note.notePath + File.separator + "temp" + getString(R.string.audioName);
    // Stamps must load before loadAudio, because a note without audio calls showNoCommentLayout,
    // which clears them.
    loadStamps();
    titleView.setText(StringUtils.unescapePath(note.noteName));
    hidePlayControls();
    if (TextUtils.isEmpty(audioPath)) {
      audioPath = note.notePath + File.separator + "audio" + getString(R.string.audioName);
    }
    // -1 means playback has not reached any stamp yet.
    currentIndex = -1;
    loadAudio();
  }

  // Opens the main audio file in append mode and writes the temp recording onto its end. On any
  // exception hasAudio becomes false and a toast is shown. The temp file is deleted whether or not
  // the copy succeeded.
  private void mergeTempAudio()
  {
    FileOutputStream outputStream = null;
    File tempFile = new File(tempAudioPath);
    FileInputStream inputStream = null;
    try
    {
      outputStream = new FileOutputStream(audioPath, true);
      inputStream = new FileInputStream(tempFile);
      // The buffer is sized by available(), so each read is expected to fill it with the whole
      // temp file.
      byte[] buffer = new byte[inputStream.available()];
      int length = buffer.length;
      // append the temp recording without its 6-byte header
      while (inputStream.read(buffer) != -1) {
        outputStream.write(buffer, 6, length - 6);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      hasAudio = false;
      Toast.makeText(this, getString(R.string.audioDataException), Toast.LENGTH_SHORT).show();
    }
    finally
    {
      try
      {
        if (outputStream != null)
        {
          outputStream.flush();
          outputStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    FileUtil.deleteFile(tempFile);
  }

  // Playback is stopped first so the player and recorder are never active together. When audio
  // already exists, the recording goes to the temp path so stopRecording can append it; otherwise
  // it becomes the main file directly.
  final void startRecording()
  {
    stopPlaying();
    if (MainActivity.recorder.start(hasAudio ? tempAudioPath : audioPath))
    {
      // Always-scroll transcript mode keeps the newest stamp in view as stamps are appended during
      // recording.
      stampListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
      recordHandler.sendEmptyMessage(0);
      recordButton.setText(0, R.drawable.record_started_btn);
      controlBar.setVisibility(View.VISIBLE);
      stampListView.setVisibility(View.VISIBLE);
      hidePlayControls();
    }
    else
    {
      Toast.makeText(context, "麦克风不可用，请关闭相关后台程序", Toast.LENGTH_SHORT).show();
    }
  }

  // Order matters: stamps are saved first; hasAudio still tells whether this recording went to the
  // temp file and needs merging; only then is it set true; loadAudio then re-reads the combined
  // length.
  final void stopRecording()
  {
    if (MainActivity.recorder.stop())
    {
      recordButton.setText(0, R.drawable.record_sel_btn);
      saveStamps();
      if (hasAudio) {
        mergeTempAudio();
      }
      hasAudio = true;
      loadAudio();
    }
  }

  // Shown only for editable notes without audio, the prompt also clears every stamp and deletes
  // the note's image files, so stale stamps cannot outlive missing audio.
  private void showNoCommentLayout()
  {
    if (editable && !noCommentShown)
    {
      noCommentLayout.setVisibility(View.VISIBLE);
      noCommentShown = true;
      clearStamps();
      ImageView startImage = (ImageView)findViewById(R.id.startRecordingImageView);
      startImage.setOnClickListener(new ScaleOutClickListener(this, startImage));
    }
  }

  // Prepares the player to read the duration. A missing file, a failed prepare or a zero duration
  // all count as no audio and lead to the no-comment prompt. The seek bar stays disabled until
  // playback starts.
  private void loadAudio()
  {
    if (new File(audioPath).exists() && MainActivity.player.prepare(audioPath))
    {
      playSeekBar.setEnabled(false);
      if (MainActivity.player.mediaPlayer.getDuration() > 0)
      {
        hasAudio = true;
        showPlayControls();
        // Duration is in milliseconds, so it is divided by 1000; for example 95500 ms gives 95
        // seconds.
        durationSeconds = MainActivity.player.mediaPlayer.getDuration() / 1000;
        recordSeconds = MainActivity.player.mediaPlayer.getDuration() / 1000;
        totalTimeText.setText(TimeUtils.formatDuration(recordSeconds));
        currentTimeText.setText(TimeUtils.formatDuration(0));
        stampListView.setVisibility(View.VISIBLE);
        stampListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
      }
      else
      {
        stampListView.setVisibility(View.INVISIBLE);
        hasAudio = false;
        totalTimeText.setText(TimeUtils.formatDuration(0));
        currentTimeText.setText(TimeUtils.formatDuration(0));
        showNoCommentLayout();
      }
    }
    else
    {
      stampListView.setVisibility(View.INVISIBLE);
      hasAudio = false;
      totalTimeText.setText(TimeUtils.formatDuration(0));
      currentTimeText.setText(TimeUtils.formatDuration(0));
      showNoCommentLayout();
    }
  }

  final void startPlaying()
  {
    // The seek bar maximum is set in whole seconds to match the progress messages sent by
    // playHandler.
    if (MainActivity.player.play(audioPath))
    {
      showPlayControls();
      if (editable) {
        controlBar.setVisibility(View.VISIBLE);
      }
      playSeekBar.setEnabled(true);
      stopButton.setVisibility(View.VISIBLE);
      playSeekBar.setMax(durationSeconds);
      playSeekBar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));
      playHandler.sendEmptyMessage(0);
      playButton.setImageResource(R.drawable.play_started_btn);
    }
  }

  // Releases the player and resets all playback UI; refreshStamps redraws the list so no stamp is
  // marked as current.
  private void stopPlaying()
  {
    MainActivity.player.releasePlayer();
    playSeekBar.setProgress(0);
    playSeekBar.setEnabled(false);
    stopButton.setVisibility(View.GONE);
    currentTimeText.setText(TimeUtils.formatDuration(0));
    playButton.setImageResource(R.drawable.play_sel_btn);
    currentIndex = -1;
    refreshStamps();
  }

  private void pausePlaying()
  {
    if (MainActivity.player.pause()) {
      playButton.setImageResource(R.drawable.play_sel_btn);
    }
  }

  private void resumePlaying()
  {
    if (MainActivity.player.resume())
    {
      playButton.setImageResource(R.drawable.play_started_btn);
      playHandler.sendEmptyMessage(0);
    }
  }

  private void showPlayControls()
  {
    playControlLayout.setVisibility(View.VISIBLE);
    if (editable) {
      addStampButton.setVisibility(View.VISIBLE);
    }
  }

  private void hidePlayControls()
  {
    playControlLayout.setVisibility(View.GONE);
    addStampButton.setVisibility(View.GONE);
  }

  // Decodes the photo the camera wrote under cameraImageName in the note folder, then saves a copy
  // named by the current time in milliseconds with the image suffix. That copy either replaces the
  // photo in the open edit dialog or becomes a new stamp with empty text.
  private void handleCameraPhoto()
  {
    if (cameraImageName != null) {
      photoBitmap = BitmapUtils.decodeSampledBitmap(note.notePath + File.separator + cameraImageName);
    }
    if (photoBitmap != null)
    {
      photoName = System.currentTimeMillis() + getString(R.string.imageSuffix);
      ImageUtils.saveBitmapToFile(photoBitmap, note.notePath, photoName);
      if (editingPhoto)
      {
        editPhotoName = photoName;
        if (editDialog != null)
        {
          editDialog.dismiss();
          editDialog = new StampEditDialog(this, stamps.get(editingIndex), durationSeconds,
            stampEditCallback, note.notePath, editPhotoName);
          editDialog.closeButton.setOnClickListener(new DismissDialogClickListener(this));
        }
      }
      else
      {
        addStamp(photoName, "");
      }
    }
    else
    {
      Toast.makeText(context, getString(R.string.photoReadError), Toast.LENGTH_SHORT).show();
    }
  }

  // When the cache has more entries than the span of visible rows (last minus first position),
  // entries are removed from the start of the HashMap iteration until one live bitmap is recycled.
  // Entries whose bitmap was already collected are dropped without counting. Example: rows 3 to 7
  // visible gives a span of 4, so a cache of 6 entries is trimmed.
  private void trimBitmapCache()
  {
    if (bitmapCache.keySet().size() > stampListView.getLastVisiblePosition() - stampListView.getFirstVisiblePosition())
    {
      Iterator<Map.Entry<String, WeakReference<Bitmap>>> iterator = bitmapCache.entrySet().iterator();
      int recycled = 0;
      while (iterator.hasNext() && recycled < 1)
      {
        Bitmap bitmap = iterator.next().getValue().get();
        if (bitmap != null)
        {
          bitmap.recycle();
          recycled++;
        }
        iterator.remove();
      }
    }
  }

  // Deletes every file in the note folder ending with the image suffix, not only the ones the
  // stamps referenced.
  final void clearStamps()
  {
    stamps.clear();
    saveStamps();
    refreshStamps();
    File noteDir = new File(note.notePath);
    if (noteDir.isDirectory())
    {
      for (File file : noteDir.listFiles())
      {
        if (file.getName().endsWith(getString(R.string.imageSuffix))) {
          FileUtil.deleteFile(file);
        }
      }
    }
  }

  final void refreshStamps()
  {
    if (stampAdapter != null)
    {
      stampAdapter.notifyDataSetChanged();
      trimBitmapCache();
    }
  }

  // The list's toString joins each Stamp's text in brackets; loadStamps parses the result as a
  // JSON array, so each Stamp must print as a JSON object.
  private void saveStamps()
  {
    FileUtil.writeFile(stamps.toString(), stampsPath);
  }

  // The list is replaced only when the file exists. A parse error part-way keeps the stamps read
  // before it.
  private void loadStamps()
  {
    if (new File(stampsPath).exists())
    {
      stamps.clear();
      String content = FileUtil.readFile(stampsPath);
      try
      {
        JSONArray array = new JSONArray(content);
        for (int index = 0; index < array.length(); index++)
        {
          Stamp stamp = new Stamp(array.optJSONObject(index));
          stamps.add(stamp);
        }
      }
      catch (JSONException exception)
      {
        exception.printStackTrace();
      }
    }
  }

  final void sortStamps()
  {
    Collections.sort(stamps, new StampComparator());
  }

  final void openCameraPreview()
  {
    camera = openCamera();
    // Without a camera no preview is attached, as releaseCamera would not detach it; a later tap
    // on the frame tries again.
    if (camera == null) {
      return;
    }
    // The preview frame is one third of the screen in each dimension.
    int width = StatusBarUtil.getDisplayMetrics(context).widthPixels / 3;
    int height = StatusBarUtil.getDisplayMetrics(context).heightPixels / 3;
    cameraFrame.getLayoutParams().width = width;
    cameraFrame.getLayoutParams().height = height;
    cameraFrame.requestLayout();
    setPictureSize(height, width);
    // The preview view is created once and reused, getting the new camera each time it is opened.
    if (cameraPreview == null)
    {
      cameraPreview = new CameraPreview(this, camera);
    }
    else
    {
      cameraPreview.setVisibility(View.VISIBLE);
      cameraPreview.setCamera(camera);
    }
    cameraFrame.addView(cameraPreview);
    cameraPreview.setClickable(true);
    cameraPreview.setOnClickListener(new CameraShutterClickListener(this));
  }

  // Detaches the preview only when a camera is held, matching openCameraPreview, which attaches it
  // only after a camera opened.
  final void releaseCamera()
  {
    if (camera != null)
    {
      camera.release();
      camera = null;
      cameraPreview.setVisibility(View.GONE);
      cameraFrame.removeView(cameraPreview);
      cameraPreview.setClickable(false);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    // Request code 1 is handled as a camera capture saved to the note folder, and code 2 as an
    // album pick whose Uri is resolved to a file path.
    switch (requestCode)
    {
      case 1:
        if (resultCode == RESULT_OK) {
          handleCameraPhoto();
        }
        break;
      case 2:
        if (intent != null)
        {
          // A scratch file for the album image path; it is deleted right after decoding.
          File file = new File(note.notePath, getString(R.string.default_album_photoname));
          photoBitmap = BitmapUtils.decodeSampledBitmap(ImageUtils.getPathFromUri(this, intent.getData(), file));
          FileUtil.deleteFile(file);
          if (photoBitmap != null)
          {
            photoName = System.currentTimeMillis() + getString(R.string.imageSuffix);
            ImageUtils.saveBitmapToFile(photoBitmap, note.notePath, photoName);
            if (editingPhoto)
            {
              editPhotoName = photoName;
              if (editDialog != null)
              {
                editDialog.dismiss();
                editDialog = new StampEditDialog(this, stamps.get(editingIndex), durationSeconds,
                  stampEditCallback, note.notePath, editPhotoName);
                editDialog.closeButton.setOnClickListener(new NoteDismissClickListener(this));
              }
            }
            else
            {
              addStamp(photoName, "");
            }
          }
          else
          {
            Toast.makeText(context, getString(R.string.get_album_photo_error), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onBackPressed()
  {
    // Leaving while recording needs confirmation; NoteBackCallback acts on the answer.
    if (MainActivity.recorder.isRecording)
    {
      ChoiceDialog dialog = new ChoiceDialog(context, new NoteBackCallback(this));
      dialog.setMessage(getString(R.string.leave_when_recorder));
      dialog.image.setVisibility(View.GONE);
      dialog.show();
    }
    else
    {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setBaseContent(R.layout.fragment_note, R.layout.header_note, true);
    context = this;
    initViews();
    loadingDialog.show();
    // The loading dialog is shown at once, and 100 ms later the message goes to
    // DismissHandlerCallback.
    new Handler(new DismissHandlerCallback(this)).sendEmptyMessageDelayed(0, 100L);
  }

  @Override
  public void onDebounceClick(View view)
  {
    int id = view.getId();
    if (id == R.id.recordingButton)
    {
      if (!MainActivity.recorder.isRecording) {
        startRecording();
      } else {
        stopRecording();
      }
    }
    else if (id == R.id.playButton)
    {
      // The play button cycles through states: stopped starts, paused resumes, playing pauses. It
      // is ignored during recording or when there is no audio.
      if ((!MainActivity.recorder.isRecording) && (hasAudio))
      {
        if (MainActivity.player.isStopped()) {
          startPlaying();
        } else if (MainActivity.player.isPaused()) {
          resumePlaying();
        } else {
          pausePlaying();
        }
      }
    }
    else if (id == R.id.stopButton)
    {
      stopPlaying();
    }
    else if (id == R.id.photoButton)
    {
      // A stamp needs a time, which only comes from the recorder or the player, so photo and text
      // stamps are refused when neither is running.
      if ((!MainActivity.recorder.isRecording) && (!MainActivity.player.isPlaying()))
      {
        Toast.makeText(this, getString(R.string.notPickPhoto), Toast.LENGTH_SHORT).show();
      }
      else
      {
        ImageUtils.showPhotoChooserDialog(this, getString(R.string.pictureAddWay), note.notePath, cameraImageName);
      }
    }
    else if (id == R.id.sendTextButton)
    {
      if ((!MainActivity.recorder.isRecording) && (!MainActivity.player.isPlaying()))
      {
        Toast.makeText(this, getString(R.string.notPickPhoto), Toast.LENGTH_SHORT).show();
      }
      else
      {
        addStamp("", commentEdit.getText().toString());
        commentEdit.setText("");
      }
    }
    else if (id == R.id.rightButton)
    {
      onBackPressed();
    }
    else if (id == R.id.addStampButton)
    {
      ChoiceDialog dialog = new ChoiceDialog(context, new NoteRefreshCallback(this));
      dialog.setMessage(getString(R.string.refreshToAddStamp));
      dialog.image.setVisibility(View.GONE);
      dialog.show();
    }
    else if (id == R.id.cameraFrame)
    {
      openCameraPreview();
    }
    else if (id == R.id.editLayout)
    {
      // Opens AutoPlayActivity with the current stamp index, the whole stamp list and the note.
      Intent intent = new Intent(context, AutoPlayActivity.class);
      intent.putExtra(PrefKeys.autoPositionKey, currentIndex);
      intent.putExtra(PrefKeys.autoListKey, stamps);
      intent.putExtra(PrefKeys.noteKey, note);
      startActivity(intent);
    }
  }

  @Override
  protected void onDestroy()
  {
    // Recording is stopped through stopRecording so stamps are saved and any temp audio is merged
    // before the screen goes away.
    if (MainActivity.recorder.isRecording) {
      stopRecording();
    }
    if (!MainActivity.player.isStopped()) {
      stopPlaying();
    }
    if (photoBitmap != null)
    {
      photoBitmap.recycle();
      photoBitmap = null;
    }
    // Removes the camera capture file, which is only a scratch file for handleCameraPhoto.
    FileUtil.deleteFile(new File(note.notePath + File.separator + cameraImageName));
    Iterator<Map.Entry<String, WeakReference<Bitmap>>> iterator = bitmapCache.entrySet().iterator();
    while (iterator.hasNext())
    {
      Bitmap bitmap = iterator.next().getValue().get();
      if (bitmap != null) {
        bitmap.recycle();
      }
      iterator.remove();
    }
    releaseCamera();
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    // Saves stamps each time the screen leaves the foreground, so edits made while paused are not
    // lost.
    saveStamps();
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
