// A stand-in for the slide-expandable list library's SlideExpandableListView: a plain ListView from a layout.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SlideExpandableListView extends ListView
{
	public SlideExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
