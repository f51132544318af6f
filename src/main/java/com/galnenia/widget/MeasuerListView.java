/*
 * ListView that ignores its parent's height limit and measures itself tall enough for its rows.
 */
package com.galnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MeasuerListView extends ListView {
    public MeasuerListView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int widthHeightSpec) {
        // Shifting by two keeps the size inside MeasureSpec's 30-bit size field.
        widthHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, widthHeightSpec);
    }
}
