/*
 * An EditText subclass that adds no behaviour; both constructors only forward their arguments to
 * EditText.
 */
package com.galnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BitmapEditText extends EditText{

	public BitmapEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BitmapEditText(Context context) {
		super(context);
	}

}
