/*
 * LinearLayout that inflates the timestamp_content layout, keeps references to its title, time,
 * subtitle, container and icon views, and adds the inflated view as a child.
 */
package com.galnenia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnenia.R;

public class TimeStampContent extends LinearLayout {
    private TextView titleView;
    private RelativeLayout container;
    private TextView subtitleView;
    private TextView timeView;
    View contentView;

    ImageView iconView;
    
    public TimeStampContent(Context context) {
        super(context);
        initViews(context);
        addView(contentView);
    }

    //初始化界面布局
    private void initViews(Context context) {
        // Inflated without a parent, so the root's layout params are ignored; the constructor
        // attaches it afterwards with addView.
        contentView = LayoutInflater.from(context).inflate(R.layout.timestamp_content, null);
        titleView = (TextView) contentView.findViewById(R.id.time);
        timeView = (TextView) contentView.findViewById(R.id.edit_timetamp);
        container=(RelativeLayout)contentView.findViewById(R.id.container);
        subtitleView=(TextView) contentView.findViewById(R.id.content);
        iconView=(ImageView) contentView.findViewById(R.id.icon);
    }
   
}
