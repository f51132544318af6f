/*
 * Custom-drawn on/off switch whose thumb position lives in offset, from minOffset (closed) to
 * maxOffset (open). layoutTrack derives bounds and offset from the measured size and the open
 * flag; it runs after every measure and on setState. Drags move offset directly and fade the
 * on-color with it, while release or a tap hands off to animateTo, which animates offset toward
 * one end. onDraw paints everything from these shared fields in one of two shapes.
 */
package com.galnenia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galnenia.R;
import com.galnenia.util.StatusBarUtil;

public class SlideSwitch extends View {
	
	private static final int DEFAULT_ON_COLOR = Color.parseColor("#ff4cd964");
	
	private int dragDelta = 0;
    private boolean slideable = true;
    
    private int offColor;
    private int thumbColor;
    private int onColor;
	
	private Rect innerBounds;
	private Rect trackBounds;
	private Rect knobBounds;
	private Rect thumbBounds;
	private RectF trackF;
	private RectF innerF;
	private RectF knobF;
	private RectF thumbF;
    /**
     * Gap in pixels (1dp) between the outer track and the inner shapes.
     */
    int inset;
    int maxOffset;
    int minOffset;
    int offset;
    /**
     * Opacity 0 to 255 of the on-color overlay, kept proportional to offset during drags.
     */
    int alpha;
	boolean open;
    /**
     * Offset when the current drag began; each move adds its delta to it.
     */
    int startOffset;
    private int downX;
    private int moveX;
    
    SlideListener listener = null;
    
	private Paint paint = new Paint();
	private int shapeType;
	
	public SlideSwitch(Context context) {
		this(context, null);
	}
	
	public SlideSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Attribute index 0 gives the on color and 1 the thumb color; the switch starts open and
	 * rounded whatever the attributes say.
	 */
	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
        onColor = a.getColor(0, DEFAULT_ON_COLOR);
        thumbColor = a.getColor(1, Color.WHITE);
        open = true;
        shapeType = 2;
        a.recycle();
		
        inset = StatusBarUtil.dpToPx(context, 1);
		offColor = Color.parseColor("#ffcccccc");
	}
	
	
	/**
	 * Redraws at once on the main thread, otherwise schedules it through postInvalidate, so any
	 * thread may call it.
	 */
	final void refreshView()
	{
		if(Looper.getMainLooper() == Looper.myLooper())
			invalidate();
		else
			postInvalidate();
	}
	
	/**
	 * Reads the measured size, so it needs a prior measure pass (before one, width and height are
	 * 0). It resets offset to the end matching open, dropping any drag position.
	 */
	public void layoutTrack() {
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		innerF=new RectF();
		trackF=new RectF();
		knobF=new RectF();
		thumbF=new RectF();
		knobBounds=new Rect();
		thumbBounds=new Rect();
		innerBounds = new Rect(inset, inset, width - inset, height - inset);
		trackBounds = new Rect(0, 0, width, height);
		minOffset = 0;
		// shape type 1 is the rectangular switch, anything else is rounded
		if (shapeType == 1) {
			maxOffset = width / 2;

		} else {
			// Equals width - height because the rounded thumb is height wide: width 100, height
			// 40, inset 1 gives 100 - 38 - 2 = 60, and the thumb ends at 60 + 40 = 100.
			maxOffset = width - (height - inset * 2) - inset * 2;

		}
		
		if (open) {
			offset = maxOffset;
			alpha = 255;
		} else {
			offset = 0;
			alpha = 0;
		}
		startOffset = offset;
	}
	
	public void animateTo(final boolean open) {
		// Starts from the current offset, so motion continues from wherever a drag left the thumb.
		ValueAnimator animator = ValueAnimator.ofInt(offset, open ? maxOffset : minOffset);
		animator.setDuration(200);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
		animator.addUpdateListener(new SlideSwitchUpdateListener(this));
		animator.addListener(new SlideSwitchAnimatorListener(this, open));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (shapeType == 1) {
			// draw background
			paint.setColor(thumbColor);
			canvas.drawRect(innerBounds, paint);
			// draw on-color overlay
			paint.setColor(onColor);
			// Each later setColor resets alpha from its color, so only this overlay fades.
			paint.setAlpha(alpha);
			canvas.drawRect(innerBounds, paint);
			// draw knob
			knobBounds.set(offset, inset, offset + innerBounds.height() - inset * 2, innerBounds.height() - inset);
			paint.setColor(Color.WHITE);
			canvas.drawRect(knobBounds, paint);
		} else {
			// Half the height makes the track ends fully round.
			int radius = trackBounds.height() / 2;
			int innerR=radius-inset;
			// draw off track
			paint.setColor(offColor);
			trackF.set(trackBounds);
			canvas.drawRoundRect(trackF, radius, radius, paint);
			
			// draw inner background
			paint.setColor(thumbColor);
			innerF.set(innerBounds);
			canvas.drawRoundRect(innerF, innerR, innerR, paint);

			// draw on track
			paint.setColor(onColor);
			paint.setAlpha(alpha);
			canvas.drawRoundRect(trackF, radius, radius, paint);
			
			// draw thumb border
			thumbBounds.set(offset, 0, offset + trackBounds.height(), trackBounds.height());
			thumbF.set(thumbBounds);
			paint.setColor(offColor);
			canvas.drawRoundRect(thumbF, radius, radius, paint);

			// draw thumb
			knobBounds.set(offset+inset, inset, offset + trackBounds.height()-inset, trackBounds.height() - inset);
			knobF.set(knobBounds);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(knobF, innerR, innerR, paint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		// Runs on every measure pass, so a relayout snaps the thumb back to the end given by open.
		layoutTrack();
	}

	@Override
    protected void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Only the flag is restored; offsets follow when the next measure calls layoutTrack.
            open = bundle.getBoolean("isOpen");
            superState = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(superState);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        // Keys must match those read in onRestoreInstanceState.
        bundle.putParcelable("instanceState", superState);
        bundle.putBoolean("isOpen", open);
        return bundle;
    }

	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable) {
            return super.onTouchEvent(event);
        }
		
        int action = (int) MotionEventCompat.getActionMasked(event);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) event.getRawX();
            break;

        case MotionEvent.ACTION_MOVE:
            moveX = (int) event.getRawX();
            dragDelta = (int) (moveX - downX);
            // Clamped to the range minOffset to maxOffset; alpha then scales linearly, e.g.
            // maxOffset 60 and target 30 give alpha 127.
            int target = dragDelta + startOffset;
            if (target > maxOffset) {
                target = maxOffset;
            }

            if (target < minOffset) {
                target = minOffset;
            }
            
            if (target < minOffset || target > maxOffset) {
                // do nothing
            } else {
                offset = target;
                alpha = (int)(target * 255.0f / maxOffset);
                refreshView();
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            int delta = (int) (event.getRawX() - downX);
            // The next drag starts from where this one ended.
            startOffset = offset;
            // Past half counts as open: with maxOffset 60, offset must be at least 31.
            boolean open = startOffset > (maxOffset / 2);
            // a tap (almost no movement) toggles the switch
            if (Math.abs(delta) < 3) {
                // Resting open at offset 60, a tap computes open true, flips it to false, and the
                // switch animates closed.
                open = !open;
            }
            
            animateTo(open);
            break;

        default:
            Log.d("motion", action + "");
        }
        // Consuming every event, including DOWN, keeps MOVE and UP arriving here.
        return true;
    }
	
	/**
	 * 
	 * @param shapeType
	 * 		type of switch
	 */
	public void setShapeType(int shapeType) {
		// onDraw switches shape at once, but maxOffset for the new shape is set only at the next
		// layoutTrack.
		this.shapeType = shapeType;
	}
	
	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}
	
	/**
	 * When false, touches get default View handling and never move the thumb.
	 */
	public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }
	
	/**
	 * Jumps without animation and notifies the listener on every call, even when the state is
	 * unchanged.
	 */
	public void setState(boolean open) {
        this.open = open;
        layoutTrack();
        refreshView();

        if (listener != null) {
            if (open) {
                listener.onOpen();
            } else {
                listener.onClose();
            }
        }

    }

}
