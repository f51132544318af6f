/*
 * Handles per-note row actions on the current group. Rename, delete and move open dialogs whose
 * listeners do the work. Move-to-trash moves the note's directory on a pool thread and updates the
 * lists on the UI thread. Upload zips a note that holds audio on a pool thread and passes the zip
 * to the activity's upload, using an index into activity.notes.
 */
package com.galnenia.activity;

import android.view.View;
import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.callback.MultiIndexCallback;
import com.galnenia.constant.Dimens;
import com.galnenia.entity.Note;
import com.galnenia.entity.NoteGroup;
import com.galnenia.util.FileUtil;
import com.galnenia.util.StringUtils;
import com.galnenia.util.ThreadPoolUtils;
import com.galnenia.util.ZipUtils;
import com.galnenia.widget.ChoiceDialog;
import com.galnenia.widget.ListChoiceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class NoteItemActionListener implements MultiIndexCallback {

	final MainActivity activity;
	
	NoteItemActionListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRename(final int index) {
		// The note object itself goes to the rename listener, so the rename acts on it even if the
		// list shifts before input arrives.
		final Note note = activity.currentGroup.notes.get(index);
		ChoiceDialog choiceDialog = new ChoiceDialog(activity.context,
                new RenameNoteListener(this, note));
		// The stored name is escaped for paths. The dialog shows the unescaped form with the
		// cursor at its end.
		String noteName = StringUtils.unescapePath(note.noteName);
		choiceDialog.inputView.setText(noteName);
		choiceDialog.inputView.setSelection(noteName.length());
		choiceDialog.show();
	}

	@Override
	public void onDelete(final int index) {
		final ChoiceDialog choiceDialog = new ChoiceDialog(activity.context,
                new DeleteNoteConfirmListener(this, index));
		choiceDialog.setTitle(activity.getString(R.string.delete_note_prompt));
		choiceDialog.inputView.setVisibility(View.GONE);
		choiceDialog.show();
	}

	@Override
	public void onMove(int index) {
		final Note note = activity.currentGroup.notes.get(index);
		
		// With no user groups, only a toast shows. Otherwise button 0 is the all-notes group and
		// group i sits at i + 1, so two groups give three buttons.
		if (activity.groups.size() > 0) {
			String[] buttons = new String[activity.groups.size() + 1];
			int start = 1;
			// add default group : all notes
			buttons[0] = activity.allNotesGroup.groupName;
			for (int i = 0; i < activity.groups.size(); i++) {
				NoteGroup group = activity.groups.get(i);
				buttons[i + start] = group.groupName;
			}
			
			new ListChoiceDialog(activity.context, buttons,
					new MoveNoteDialogListener(this, index, note)).show();
		} else {
			Toast.makeText(activity.context, activity.getString(R.string.create_group_first), Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onMoveToTrash(final int index) {
		
		// The note and its list are taken now; the move to trash runs on a pool thread, and both
		// lists change back on the UI thread, which reads them.
		final NoteGroup group = activity.currentGroup;
		final Note note = group.notes.get(index);
		ThreadPoolUtils.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				final NoteGroup trashGroup = activity.trashGroup;

				String destNotePath = activity.buildNotePath(
						trashGroup.groupName, note.noteName);

				File sourceFile = new File(note.notePath);
				File destFile = new File(destNotePath);
				FileUtil.moveFile(sourceFile, destFile);

				final Note trashNote = new Note(destNotePath, trashGroup.groupName,
						note.noteName);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						trashGroup.notes.add(0, trashNote);

						// The note is removed by object rather than index, so it is still found if
						// the list shifted meanwhile.
						group.notes.remove(note);

						activity.handler.sendEmptyMessage(2);
					}
				});
			}
		});
	}

	// the row's upload action: zipping and uploading run off the main thread
	@Override
	public void onUpload(int index) {
		ThreadPoolUtils.getExecutor().execute(new ZipUploadTask(index));
	}

	private class ZipUploadTask implements Runnable{
		private final int position;
		ZipUploadTask(int position) {
			this.position = position;
		}
		@Override
		public void run() {
			// A position past the end of activity.notes does nothing.
			if(position < activity.notes.size()){
				Note note = activity.notes.get(position);
				File noteDir = new File(note.notePath);
				final String audio = "audio" + activity.getString(R.string.audioName);
				boolean hasAudio = false;
				List<File> fileList = new ArrayList<File>();
				if(noteDir.isDirectory()){
					for (int j = 0; j < noteDir.listFiles().length; j++) {
						File file = noteDir.listFiles()[j];
						// The file named by Dimens.keywordKey stays out of the zip. A note has
						// audio when it holds "audio" followed by the audioName string.
						if(!file.getName().equals(Dimens.keywordKey)){
							fileList.add(file);
						}
						if(!hasAudio && file.getName().equals(audio)){
							hasAudio = true;
						}
					}
				}
				// Only notes with audio upload. isChecking is set and message 2 posted before
				// zipping, then the zip, named as the note path plus the default zip extension,
				// goes to uploadNoteFile with the same position.
				if(hasAudio){
					File zipFile = new File(note.notePath + activity.getString(R.string.default_zip_extension));
					note.isChecking = true;
					activity.handler.sendEmptyMessage(2);
					try {
						if(!zipFile.exists()){
							zipFile.createNewFile();
						}
						ZipUtils.zipFiles(fileList, zipFile);
						activity.uploadNoteFile(position, zipFile);
					} catch (Exception e) {
						note.isChecking = false;
						activity.handler.sendEmptyMessage(2);
						e.printStackTrace();
					}
				}
				else{
					// A note without audio posts message 3 instead.
					activity.handler.sendEmptyMessage(3);
				}
			}
		}
	}
}
