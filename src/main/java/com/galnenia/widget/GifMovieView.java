/*
 * Plays an animated Movie, shrunk to fit the measured space and centered in the view. onMeasure
 * computes the scale and scaled size, onLayout turns that size into centering offsets, and onDraw
 * sets the frame time and draws. While not paused, each draw advances the time from a start
 * timestamp and, if visible, invalidates again, so frames keep coming without a separate timer.
 * Pausing freezes the frame time, and resuming rebases the start time so playback continues from
 * the frozen frame.
 */
package com.galnenia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.galnenia.R;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {
	private Movie movie;
	private long startTime;
	private int movieTime = 0;
	private float offsetX;
	private float offsetY;
	private int movieWidth;
	private int movieHeight;
	private float scale;

	private int resourceId;
	/**
	 * When true, onDraw redraws the frame at movieTime without advancing it or scheduling another
	 * draw.
	 */
	private volatile boolean paused = false;
	/**
	 * Gates the self-invalidating draw loop and is refreshed on layout and on visibility changes.
	 */
	private boolean visible = true;

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	@SuppressLint("NewApi")
	private void updateIfVisible() {
		if (visible)  {
			invalidate();
		}
	}

	@SuppressLint("NewApi")
	private void loadAttributes(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.GifMoviewView);

		// A resource id of -1 means none was given, so no movie is decoded.
		this.resourceId = a.getResourceId(0, -1);
		this.paused = a.getBoolean(1, false);

		a.recycle();

		if (this.resourceId != -1) {
			// An IOException is only printed, so movie can stay null and onDraw then draws
			// nothing.
			try (InputStream stream = getResources().openRawResource(this.resourceId)) {
				movie = Movie.decodeStream(stream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void drawMovie(Canvas canvas) {

		movie.setTime(movieTime);

		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(scale, scale);
		// The canvas is already scaled, so the offsets are divided by scale to land at the
		// intended view-pixel position.
		movie.draw(canvas, offsetX / scale, offsetY / scale);
		canvas.restore();
	}

	// Advances the frame time from the start time, looping over the movie's duration.
	private void updateMovieTime() {

		long now = SystemClock.uptimeMillis();

		// A startTime of 0 means playback has not started, so the first draw anchors the clock.
		if (startTime == 0) {
			startTime = now;
		}

		int duration = movie.duration();

		// A zero duration would make the modulo below throw ArithmeticException, so a 1000 ms loop
		// is used instead.
		if (duration == 0) {
			duration = 1000;
		}

		// For example, 2500 ms elapsed with a 1000 ms duration gives frame time 500.
		this.movieTime = (int) ((now - startTime) % duration);
	}

	public Movie getMovie() {
		return movie;
	}

	public GifMovieView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.movie != null) {
			if(!this.paused) {
				this.updateMovieTime();
				this.drawMovie(canvas);
				// Requesting the next draw from inside this one keeps the animation running while
				// the view is visible.
				this.updateIfVisible();
			} else {
				this.drawMovie(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// movieWidth here is the scaled width from onMeasure; a view width of 300 and movie width
		// 200 give offsetX 50.
		offsetX = (getWidth() - movieWidth) / 2.0f;
		offsetY = (getHeight() - movieHeight) / 2.0f;
		visible = (getVisibility() == View.VISIBLE);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width;
		int height;

		if (movie != null) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();

			float scaleW;
			float scaleH;

			if (MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) {
				int maximumWidth = MeasureSpec.getSize(widthSpec);

				if (movieWidth > maximumWidth)  {
					scaleW = (float) movieWidth / (float) maximumWidth;
				} else {
					scaleW = 1.0f;
				}
			} else {
				scaleW = 1.0f;
			}

			if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED)  {
				int maximumHeight = MeasureSpec.getSize(heightSpec);

				if (movieHeight > maximumHeight)  {
					scaleH = (float) movieHeight / (float) maximumHeight;
				} else {
					scaleH = 1.0f;
				}
			} else {
				scaleH = 1.0f;
			}

			// The larger shrink ratio wins, so both sides fit and the aspect ratio holds; the
			// movie is never enlarged. For example, 400x200 into 200x200 gives scaleW 2, scaleH 1,
			// scale 0.5, and a 200x100 size.
			scale = 1.0f / Math.max(scaleW, scaleH);
			width = (int) (movieWidth * scale);
			height = (int) (movieHeight * scale);

			this.movieWidth = width;
			this.movieHeight = height;

			this.setMeasuredDimension(width, height);
		} else {
			this.setMeasuredDimension(getSuggestedMinimumWidth(),getSuggestedMinimumHeight());
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == View.VISIBLE;
		updateIfVisible();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == View.VISIBLE;
		updateIfVisible();
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		// requestLayout reruns measuring and layout so the scale and offsets match the new movie.
		requestLayout();
	}

	public void setMovieResource(int resourceId) {
		this.resourceId = resourceId;
		try (InputStream stream = getResources().openRawResource(this.resourceId)) {
			this.movie = Movie.decodeStream(stream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		requestLayout();
	}

	/**
	 * While playing, the next draw overwrites this value from the start time, so it only persists
	 * while paused.
	 */
	public void setMovieTime(int time) {
		this.movieTime = time;
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused)  {
			// Elapsed time then equals the frozen frame time; movieTime 500 at uptime 10000 gives
			// startTime 9500.
			this.startTime = android.os.SystemClock.uptimeMillis() - movieTime;
		}
		invalidate();
	}
}
