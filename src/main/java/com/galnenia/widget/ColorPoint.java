/*
 * Draws one filled circle of fixed radius, red until setColor changes the paint and requests a
 * redraw.
 */
package com.galnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

public class ColorPoint extends View{
	Paint paint;
	int center;
	int radius = 10;

	public ColorPoint(Context context) {
		super(context);
		paint=new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the width is used for both x and y, so width 40 centers the circle at (20,20)
		// whatever the height.
		center = getWidth()/2;
		canvas.drawCircle(center,center,radius,paint);
	}
	public void setColor(int color){
		paint.setColor(color);
		invalidate();
	}
}
