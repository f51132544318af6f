/*
 * Handles a picture from the camera. It decodes the JPEG bytes at full size in RGB_565 and rotates
 * them a quarter turn. It saves the result under a time-based name in the note's folder. The photo
 * then either goes to the stamp being edited or becomes a new stamp. The edit path rebuilds the
 * stamp dialog so it shows the new photo, and the camera is then released and its preview reopened
 * so another shot can be taken.
 */
package com.galnenia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;

import com.galnenia.R;
import com.galnenia.util.BitmapUtils;
import com.galnenia.util.ImageUtils;
import com.galnenia.widget.StampEditDialog;

class CameraPictureCallback implements PictureCallback {

	 final NoteActivity activity;

	CameraPictureCallback(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Parameters parameters = camera.getParameters();
		Size size = parameters.getPictureSize();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inSampleSize = 1;

		Bitmap originBitmap = BitmapFactory.decodeByteArray(data, 0,
				data.length, opts);
		// Only the rotated copy is kept on the activity, so the decoded original is recycled
		// straight away.
		activity.photoBitmap = BitmapUtils.rotateBitmap(originBitmap, 90);
		originBitmap.recycle();
		activity.photoName = System.currentTimeMillis()
				+ activity.getString(R.string.imageSuffix);
		ImageUtils.saveBitmapToFile(activity.photoBitmap, activity.note.notePath,
				activity.photoName);
		if (activity.editingPhoto) {
			activity.editPhotoName = activity.photoName;

			// An open dialog is dismissed and rebuilt for the same stamp with the new photo name.
			// Its close button gets a listener that also clears editingPhoto.
			if (activity.editDialog != null) {
				activity.editDialog.dismiss();

				activity.editDialog = new StampEditDialog(activity,
						activity.stamps.get(activity.editingIndex),
						activity.durationSeconds, activity.stampEditCallback,
						activity.note.notePath, activity.editPhotoName);
				activity.editDialog.closeButton
						.setOnClickListener(new PictureDialogDismissListener(
								this));
			}
		} else {
			activity.addStamp(activity.photoName, "");
		}

		// The preview stops once takePicture runs, so the camera is released and reopened to show
		// the live view again.
		activity.releaseCamera();
		activity.openCameraPreview();
	}
}
