/*
 * Built on BaseDialog: the constructor fills the content area with a text field, an icon and a
 * message view. onClick handles save and then passes the click on, so cancel still closes the
 * dialog.
 */
package com.galnenia.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.callback.InputCallback;
import com.galnenia.util.KeyboardUtil;

/**
 * Asks for a line of text, or with setMessage for a confirmation; save closes it and reports the
 * text field's content.
 */
public class ChoiceDialog extends BaseDialog implements View.OnClickListener {
    public EditText inputView;
    public ImageView image;
    TextView messageText;
    InputCallback callback;

    public ChoiceDialog(Context context, InputCallback callback) {
        super(context);
        this.callback = callback;
        View contentView = inflateView(R.layout.dialog_edittext);
        inputView = (EditText) contentView.findViewById(R.id.edit);
        image = (ImageView) contentView.findViewById(R.id.image);
        messageText = (TextView) contentView.findViewById(R.id.message);
    }

    // A message takes the place of the text field and shows with its icon.
    public void setMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            // The dialog is dismissed before the callback runs, so a dialog that the callback
            // opens shows on top; in message mode the reported text is whatever the hidden field
            // holds.
            dismiss();
            KeyboardUtil.hideKeyboard(context, v);
            callback.onInput(inputView.getText().toString());
        }
        super.onClick(v);
    }
}
