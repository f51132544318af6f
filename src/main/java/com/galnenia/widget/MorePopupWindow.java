/*
 * Drop-down menu that shows itself under the anchor view as soon as it is constructed, offering
 * text input, exit and share actions for the activity. Every click, on a button or on the content
 * area, dismisses the popup first and then runs the matching action. Any touch on the content also
 * dismisses it.
 */
package com.galnenia.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnenia.R;
import com.galnenia.util.ShareUtils;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Activity activity;

    public MorePopupWindow(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;

        contentView = LayoutInflater.from(activity).inflate(R.layout.widget_popup, null);
        // A non-null background drawable is what lets a focusable, outside-touchable PopupWindow
        // close on outside touches and the back key on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Listeners are bound after showing, which still takes effect because they go on the same
        // content view instance.
        showAsDropDown(anchor);

        contentView.setOnClickListener(this);
        super.setOutsideTouchable(true);
        contentView.setOnTouchListener(new DismissOnTouchListener(this));
        bindButtons();
    }

    private void bindButtons() {
        contentView.findViewById(R.id.textInput).setOnClickListener(this);
        contentView.findViewById(R.id.exit).setOnClickListener(this);
        contentView.findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the popup is gone before a dialog opens or the activity
        // finishes.
        dismiss();
        int id = v.getId();
        if (id == R.id.textInput) {
            new TextInputDialog(activity).show();
        } else if (id == R.id.exit) {
            activity.finish();
        } else if (id == R.id.share) {
            ShareUtils.shareApp(activity);
        }
    }
}
