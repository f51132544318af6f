/*
 * Receives the seconds picked in the time picker, stores them in the edited stamp and refreshes
 * the dialog's time label.
 */
package com.galnenia.widget;

import com.galnenia.callback.IndexCallback;
import com.galnenia.util.TimeUtils;

class StampTimeListener implements IndexCallback {
    final StampEditDialog dialog;

    StampTimeListener(StampEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onIndexChanged(int index) {
        dialog.stamp.timeSeconds = index;
        dialog.timeText.setText(TimeUtils.formatDuration(dialog.stamp.timeSeconds));
    }
}
