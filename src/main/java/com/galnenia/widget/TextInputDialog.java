/*
 * Collects text in a dialog and submits it in the background through BackContentTask, with the
 * keyboard raised and the input focused on open. The loading dialog is built up front; the task
 * callback shows it when the task registers, and on the result hides it and, on success, closes
 * this dialog.
 */
package com.galnenia.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galnenia.R;
import com.galnenia.task.impl.BackContentTask;
import com.galnenia.util.KeyboardUtil;

public class TextInputDialog extends BaseDialog implements View.OnClickListener {
    private View contentView;
    EditText inputEdit;
    LoadingDialog loadingDialog;

    public TextInputDialog(Context context) {
        super(context);
        contentView = this.inflateView(R.layout.dialog_text_input);
        KeyboardUtil.showKeyboard(context, contentView);
        inputEdit = (EditText) contentView.findViewById(R.id.input);
        inputEdit.requestFocus();
        inputEdit.setHint(context.getString(R.string.page_content));
        loadingDialog = new LoadingDialog(this.context);
    }

    private void postText() {
        String input = inputEdit.getText().toString();
        // Empty input starts no task.
        if (!input.equals("")) {
            new BackContentTask(context,new TextInputTaskCallback(this, null), 1000).submitBackContent(input);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            postText();
        }
        super.onClick(v);
    }
}
