/*
 * RelativeLayout that wraps the title_right_button layout holding a text view and an icon view.
 * Each constructor inflates and attaches that layout; the resource-id constructor also sets the
 * view id and fills in the text and icon.
 */
package com.galnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnenia.R;

public class TitleRightButton extends RelativeLayout {
    View contentView;
    TextView textView;
    ImageView iconView;
    
    public TitleRightButton(Context context) {
        super(context);
        initViews(context);
    }
    /**
     * Each of id, text and icon is a resource id; zero text or icon leaves that view untouched.
     */
    public TitleRightButton(Context context, int id, int text, int icon) {
		super(context);
		initViews(context);
		setId(id);
		setText(text, icon);
	}
    public TitleRightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    //初始化界面布局
    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.title_right_button, null);
        textView = (TextView) contentView.findViewById(R.id.text);
        iconView = (ImageView) contentView.findViewById(R.id.icon);
        addView(contentView);
    }
    
    /**
     * A zero id skips that view, so either part may be omitted; a non-zero id sets the content and
     * makes it visible, and nothing here hides it again.
     */
    public void setText(int text, int icon) {
		if (text != 0) {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
		if (icon != 0) {
			iconView.setImageResource(icon);
			iconView.setVisibility(View.VISIBLE);
		}
	}
}
