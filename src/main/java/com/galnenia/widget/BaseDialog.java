/*
 * A base for the app's dialogs: the constructor builds the frame once and wires both footer
 * buttons to onClick. Subclasses then call inflateView to add their content and override onClick
 * for save, calling super so that cancel still dismisses.
 */
package com.galnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnenia.R;

/**
 * A dialog with a title header, a content area filled by inflateView and a footer holding the
 * cancel (closeButton) and save buttons. Both buttons report to onClick; the cancel closes it.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context context;
    protected View rootView;
    protected TextView headerView;
    protected View footerView;
    public View closeButton;
    private ViewGroup container;

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        // Inflating against a throwaway FrameLayout, without attaching to it, gives the root the
        // layout params read from the XML, which the setContentView call below passes on.
        rootView = LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, new FrameLayout(context), false);
        headerView = (TextView) rootView.findViewById(R.id.title);
        container = (ViewGroup) rootView.findViewById(R.id.container);
        footerView = rootView.findViewById(R.id.select_layout);
        closeButton = rootView.findViewById(R.id.cancel);
        closeButton.setOnClickListener(this);
        rootView.findViewById(R.id.save).setOnClickListener(this);
        // The layout's own width (dialog_width) is kept; setContentView(View) would drop it.
        setContentView(rootView, rootView.getLayoutParams());
    }

    /**
     * Inflates the layout into the content area and returns it.
     */
    public View inflateView(int layoutId) {
        // With the container as parent but not attached, the view gets the container's type of
        // layout params; each call appends after the views added earlier.
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        container.addView(view);
        return view;
    }

    // The header is hidden until a title is set.
    @Override
    public void setTitle(CharSequence title) {
        headerView.setText(title);
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only cancel is handled here; save is left to subclass overrides.
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }
}
