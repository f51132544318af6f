package com.galnenia.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

public class RecorderService extends Service {
	RecorderBinder binder;
	MediaRecorder mediaRecorder;
	public boolean isRecording;

	/**
	 * Setter order matters: source, then format, then output file and encoder, all before prepare.
	 */
	public boolean start(String audiofile) {
		// A recording still running is stopped and released first.
		stop();
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setOutputFile(audiofile);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
			isRecording = true;
		} catch (Exception e) {
			if (mediaRecorder != null) {
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
			}
			isRecording = false;
			return false;
		}
		return true;
	}

	/**
	 * Returns true even when nothing was recording. A stop that fails, as one right after start
	 * does, still releases the recorder.
	 */
	public boolean stop() {
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
			isRecording = false;
		}
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new RecorderBinder(this);
	}

	@Override
	public void onDestroy() {
		// A recording still running is stopped, which releases the microphone.
		stop();
		super.onDestroy();
	}
}
