package com.galnenia.activity;

import com.galnenia.R;
import com.galnenia.constant.Dimens;
import com.galnenia.entity.Note;
import com.galnenia.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MainActivity$5$4 implements Runnable{
	final NoteItemActionListener owner;
	private final int position;
	MainActivity$5$4(NoteItemActionListener noteItemActionListener,
			int position) {
		owner = noteItemActionListener;
		this.position = position;
	}
	@Override
	public void run() {
		// The list may have shrunk since this task was created, so an out-of-range position is
		// ignored.
		if(position < owner.activity.notes.size()){
			Note ny = owner.activity.notes.get(position);
			File file1 = new File(ny.notePath);
			final String audio = "audio" + owner.activity.getString(R.string.audioName);
			boolean hasAudio = false;
			List<File> fileList = new ArrayList<File>();
			if(file1.isDirectory()){
				for (int j = 0; j < file1.listFiles().length; j++) {
					File acc = file1.listFiles()[j];
					// The keyword file is left out of the zip, but every entry is still checked
					// for the audio file.
					if(!acc.getName().equals(Dimens.keywordKey)){
						fileList.add(acc);
					}
					if(!hasAudio && acc.getName().equals(audio)){
						hasAudio = true;
					}
				}
			}
			if(hasAudio){
				File zipFile = new File(ny.notePath + owner.activity.getString(R.string.default_zip_extension));
				// The checking flag is set before zipping and cleared on failure, each time
				// followed by message 2 so the change is shown.
				ny.isChecking = true;
				owner.activity.handler.sendEmptyMessage(2);
				try {
					if(!zipFile.exists()){
						zipFile.createNewFile();
					}
					ZipUtils.zipFiles(fileList, zipFile);
					owner.activity.uploadNoteFile(position, zipFile);
				} catch (Exception e) {
					ny.isChecking = false;
					owner.activity.handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
			else{
				// With no audio file, nothing is zipped and message 3 is sent instead.
				owner.activity.handler.sendEmptyMessage(3);
			}
		}
	}
}
