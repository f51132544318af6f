/*
 * Edits one stamp's text, time and photo in a non-cancelable dialog that shows itself on
 * construction. The photo is either one passed in or the stamp's current one; it is decoded and
 * shown, and can be opened full size, chosen through the photo chooser when absent, or removed.
 * Time taps open a TimePickerDialog whose result StampTimeListener writes back into the stamp. The
 * save button writes content and photo changes into the stamp, deletes superseded files and calls
 * the save callback. Dismissing without save deletes a photo file the stamp does not already own.
 */
package com.galnenia.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.activity.PhotoActivity;
import com.galnenia.callback.IndexCallback;
import com.galnenia.callback.SimpleCallback;
import com.galnenia.entity.Stamp;
import com.galnenia.util.BitmapUtils;
import com.galnenia.util.FileUtil;
import com.galnenia.util.ImageUtils;
import com.galnenia.util.KeyboardUtil;
import com.galnenia.util.LayoutParamsHolder;
import com.galnenia.util.TimeUtils;

import java.io.File;

public class StampEditDialog extends BaseDialog implements View.OnClickListener {
    private EditText contentEdit;
    private View contentView;
    String storageDir;
    TextView timeText;
    ViewGroup timeLayout;
    ImageView photoView;
    Stamp stamp;
    /**
     * Writes the picked seconds into the stamp and refreshes the time label.
     */
    IndexCallback timeListener = new StampTimeListener(this);
    int durationSeconds;
    SimpleCallback saveListener;
    Activity activity;
    /**
     * Photo file name inside storageDir; it differs from stamp.photoName only when a non-empty
     * name was passed in.
     */
    String photoName;
    String cameraTempName = "camera_temp.jpg";
    /**
     * True only while a decoded photo is displayed; the delete button clears it.
     */
    boolean hasPhoto = false;
    ImageView photoDeleteButton;
    Bitmap bitmap;
    /**
     * Photo view params from before a photo resized it, restored on delete; null if no photo was
     * ever decoded.
     */
    ViewGroup.LayoutParams originalLayoutParams;
    /**
     * Set by save before dismiss so that dismiss keeps the photo file.
     */
    boolean saved;

    public StampEditDialog(Activity activity, Stamp stamp, int durationSeconds,
                           SimpleCallback saveListener, String storageDir, String photoName) {
        super(activity);
        contentView = this.inflateView(R.layout.dialog_stamp);
        this.activity = activity;
        this.storageDir = storageDir;
        this.stamp = stamp;
        this.durationSeconds = durationSeconds;
        this.saveListener = saveListener;
        initViews();
        timeText.setText(TimeUtils.formatDuration(this.stamp.timeSeconds));
        contentEdit.setText(this.stamp.content);
        // Puts the cursor after the existing text; stamp.content must not be null.
        contentEdit.setSelection(this.stamp.content.length());

        // An empty photoName argument falls back to the stamp's own photo; a null argument throws
        // here.
        if (!photoName.equals("")) {
            this.photoName = photoName;
        } else {
            this.photoName = stamp.photoName;
        }
        // With no photo name, hasPhoto stays false and the delete button keeps the layout's
        // visibility.
        if (!TextUtils.isEmpty(this.photoName)) {
            String photoPath = storageDir + File.separator + this.photoName;
            bitmap = BitmapUtils.decodeSampledBitmap(photoPath);

            if (bitmap != null) {//如果照片存在,展示照片
                originalLayoutParams = photoView.getLayoutParams();
                // Wider-than-tall photos get the wide params, square or taller ones the tall
                // params: 800x600 goes wide, 600x600 goes tall.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    photoView.setLayoutParams(LayoutParamsHolder.wideRelativeParams);
                } else {
                    photoView.setLayoutParams(LayoutParamsHolder.tallRelativeParams);
                }
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView.setImageBitmap(bitmap);
                photoDeleteButton.setVisibility(View.VISIBLE);
                hasPhoto = true;
            } else {
                photoDeleteButton.setVisibility(View.GONE);
                hasPhoto = false;
            }
        }
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
        show();
    }

    private void initViews() {
        timeText = (TextView) contentView.findViewById(R.id.time);
        contentEdit = (EditText) contentView.findViewById(R.id.content);
        photoView = (ImageView) contentView.findViewById(R.id.photo);
        photoDeleteButton = (ImageView) contentView.findViewById(R.id.photoDelete);
        contentEdit.requestFocus();
        timeLayout = (ViewGroup) contentView.findViewById(R.id.time_layout);
        photoView.setOnClickListener(StampEditDialog.this);
        timeLayout.setOnClickListener(StampEditDialog.this);
        photoDeleteButton.setOnClickListener(StampEditDialog.this);
    }

    @Override
    public void dismiss() {
        // Without a save, a photo name other than the stamp's belongs to a photo added here, so
        // its file is deleted: stamp photo a.jpg with photoName b.jpg removes b.jpg. When no name
        // was passed both match and nothing is deleted.
        if (!saved && !photoName.equals(stamp.photoName)) {
            FileUtil.deleteFile(new File(storageDir + File.separator + photoName));
        }
        // Nulling the bitmap after recycling makes a later dismiss or delete skip it.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            // saved must be set before dismiss, or dismiss would delete the new photo file.
            saved = true;
            dismiss();
            KeyboardUtil.hideKeyboard(context, v);
            stamp.content = contentEdit.getText().toString();

            if (hasPhoto) {//有照片
                // A replaced photo deletes the stamp's previous file, if it had one, and adopts
                // the new name.
                if (!photoName.equals(stamp.photoName)) {
                    if (!stamp.photoName.equals("")) {
                        FileUtil.deleteFile(new File(storageDir + File.separator + stamp.photoName));
                    }
                    stamp.photoName = photoName;
                }
            } else {//没有照片
                // No photo is left, so the stamp's photo file and name are cleared, with any photo
                // chosen here before the delete.
                if (!stamp.photoName.equals("")) {
                    FileUtil.deleteFile(new File(storageDir + File.separator + stamp.photoName));
                }
                if (!photoName.equals(stamp.photoName)) {
                    FileUtil.deleteFile(new File(storageDir + File.separator + photoName));
                }
                stamp.photoName = "";
            }
            saveListener.onDone();
        } else if (v.getId() == R.id.photo) {
            // A shown photo opens full size; otherwise the chooser is started with storageDir and
            // the camera temp file name.
            if (hasPhoto) {
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("photo", storageDir + File.separator + photoName);
                context.startActivity(intent);
            } else {
                ImageUtils.showPhotoChooserDialog(activity, activity.getString(R.string.take_photo), storageDir, cameraTempName);
            }
        } else if (v.getId() == R.id.time_layout) {
            new TimePickerDialog(context, stamp, durationSeconds, timeListener).show();
        } else if (v.getId() == R.id.photoDelete) {
            // Removal here only changes the view and hasPhoto; files are deleted later by save or
            // by dismiss.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            photoView.setImageResource(R.drawable.photo);
            if (originalLayoutParams != null) {
                photoView.setLayoutParams(originalLayoutParams);
            }
            photoDeleteButton.setVisibility(View.GONE);
            hasPhoto = false;
        }
        // Base click handling runs after every branch, whichever view was clicked.
        super.onClick(v);
    }
}
