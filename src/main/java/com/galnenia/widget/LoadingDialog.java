/*
 * Shows a bare dialog with a running frame animation and a message line, with the base dialog's
 * header and footer hidden and its background transparent. createView runs in the constructor, so
 * setMessage works right after construction.
 */
package com.galnenia.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnenia.R;

public class LoadingDialog extends BaseDialog {
    TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        rootView.setBackgroundResource(android.R.color.transparent);
        createView();
    }

    public View createView() {
        View view = inflateView(R.layout.dialog_loading);
        messageText = (TextView) view.findViewById(R.id.message);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The cast requires the image's background in the layout to be an AnimationDrawable;
        // otherwise construction throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) image.getBackground();
        animationDrawable.start();

        return view;
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
