/*
 * Ties a text-submission task to its dialog: the loading dialog shows on registration and hides on
 * any result, and status 1 shows a success toast, closes the input dialog and hides its keyboard.
 */
package com.galnenia.widget;

import com.galnenia.task.BaseTask;
import com.galnenia.task.TaskCallback;
import com.galnenia.task.TaskResult;
import com.galnenia.util.KeyboardUtil;
import com.galnenia.util.ToastUtils;

import java.util.HashMap;

class TextInputTaskCallback extends TaskCallback {
    final TextInputDialog dialog;

    TextInputTaskCallback(TextInputDialog dialog, HashMap map) {
        super(map);
        this.dialog = dialog;
    }

    @Override
    public void handleResult(TaskResult result) {
        dialog.loadingDialog.dismiss();
        if (result.getStatus() == 1) {
            ToastUtils.show(dialog.context, "Success");
            dialog.dismiss();
            KeyboardUtil.hideKeyboard(dialog.context,dialog.inputEdit);
        }
        // Base result handling runs after this for every status.
        super.handleResult(result);
    }

    @Override
    public boolean registerTask(BaseTask task, Integer overrideStrategy) {
        dialog.loadingDialog.show();
        // The loading dialog is shown before base registration, whatever that returns.
        return super.registerTask(task, overrideStrategy);
    }
}
