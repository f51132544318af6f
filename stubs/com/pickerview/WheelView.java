// A stand-in for the picker-view library's WheelView: a NumberPicker whose items are the adapter's values.
package com.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker
{
	/** set by callers to the status bar height; this picker does not need it */
	public int	a;

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdapter(NumericWheelAdapter adapter)
	{
		setMinValue(adapter.min);
		setMaxValue(adapter.max);
		setFormatter(adapter);
	}

	public void setCurrentItem(int index)
	{
		setValue(getMinValue() + index);
	}

	public int getCurrentItem()
	{
		return getValue() - getMinValue();
	}
}
