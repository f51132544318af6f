// A stand-in for the picker-view library's NumericWheelAdapter: the values min..max shown in a format.
package com.pickerview;

import android.widget.NumberPicker;

public class NumericWheelAdapter implements NumberPicker.Formatter
{
	final int		min;
	final int		max;
	final String	format;

	public NumericWheelAdapter(int min, int max, String format)
	{
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public String format(int value)
	{
		return String.format(format, value);
	}
}
