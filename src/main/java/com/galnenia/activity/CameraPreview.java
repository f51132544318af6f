/*
 * Shows a live camera preview on a surface. The camera comes from the constructor or setCamera,
 * and preview starts when the surface is created. On each surface change the preview is stopped,
 * turned by 90 degrees in portrait and started again.
 */
package com.galnenia.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.lang.reflect.Method;

/** A basic Camera preview class */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraPreview";
	private SurfaceHolder holder;
	private Camera camera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;

		holder = getHolder();
		holder.addCallback(this);
		// Push buffers were needed for camera preview surfaces before API 11; later versions
		// ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * setDisplayOrientation is looked up by reflection, and any exception is swallowed, leaving
	 * the preview unrotated.
	 */
	private void setCameraOrientation(Camera camera, int angle) {
		Method cm;
		Class<?> c = camera.getClass();
		try {
			cm = c.getMethod("setDisplayOrientation", new Class[] { int.class });
			if (cm != null) {
				cm.invoke(camera, new Object[] { Integer.valueOf(angle) });
			}
		} catch (Exception e) {
			// 不支持
		}
	}
	
	public void setCamera(Camera camera) {
		this.camera = camera;
	}
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.d(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// This checks this view's own holder rather than the argument, and returns while there is
		// no surface.
		if (this.holder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			// The preview is stopped before its orientation is changed. A failure from stopping a
			// preview that never started is ignored.
			camera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setCameraOrientation(camera, 90);
		}

		// start preview with new settings
		try {
			camera.setPreviewDisplay(this.holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}
}
