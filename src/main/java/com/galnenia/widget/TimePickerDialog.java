/*
 * Lets the user pick a stamp time as minutes and seconds on two wheels bounded by the clip
 * duration, starting at the stamp's current time, and reports total seconds through the
 * IndexCallback on save.
 */
package com.galnenia.widget;

import android.content.Context;
import android.view.View;

import com.galnenia.R;
import com.galnenia.callback.IndexCallback;
import com.galnenia.entity.Stamp;
import com.galnenia.util.KeyboardUtil;
import com.galnenia.util.StatusBarUtil;
import com.pickerview.NumericWheelAdapter;
import com.pickerview.WheelView;

public class TimePickerDialog extends BaseDialog implements View.OnClickListener {
    IndexCallback listener;
    WheelView minuteWheel;
    Stamp stamp;
    int minutes;
    int remainderSeconds;
    int initialMinutes;
    int initialSeconds;
    int durationSeconds;
    private View contentView;
    WheelView secondWheel;

    public TimePickerDialog(Context context, Stamp stamp, int durationSeconds, IndexCallback listener) {
        super(context);
        contentView = this.inflateView(R.layout.dialog_time_picker);
        this.stamp = stamp;
        this.listener = listener;
        this.durationSeconds = durationSeconds;

        minuteWheel = (WheelView) contentView.findViewById(R.id.date);
        secondWheel = (WheelView) contentView.findViewById(R.id.month);

        // Splits the duration and the stamp time: duration 125 gives minutes 2 and
        // remainderSeconds 5, and stamp time 70 starts the wheels at 1 and 10.
        minutes = this.durationSeconds / 60;
        remainderSeconds = this.durationSeconds % 60;
        initialMinutes = this.stamp.timeSeconds / 60;
        initialSeconds = this.stamp.timeSeconds % 60;

        minuteWheel.setAdapter(new NumericWheelAdapter(0, minutes, "%02d"));
        // The second wheel spans 0 to 59 whenever a full minute exists, else only up to the
        // remainder: duration 45 gives 0 to 45.
        secondWheel.setAdapter(new NumericWheelAdapter(0, minutes > 0 ? 59 : remainderSeconds, "%02d"));

        // Indices equal values here because both adapters start at 0.
        minuteWheel.setCurrentItem(initialMinutes);
        secondWheel.setCurrentItem(initialSeconds);

        int statusHeight = StatusBarUtil.getStatusBarOffset(this.context, this.context.getResources().getInteger(R.integer.default_status_height));

        // Both wheels get the same status bar offset, which falls back to the resource default.
        minuteWheel.a = statusHeight;
        secondWheel.a = statusHeight;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            dismiss();
            KeyboardUtil.hideKeyboard(context, v);
            // Recombines the wheels, so 2 and 5 report 125, capped at the duration: 2 and 59 also
            // report 125 there. dismiss() runs before the listener is called.
            listener.onIndexChanged(Math.min(minuteWheel.getCurrentItem() * 60 + secondWheel.getCurrentItem(),
                    durationSeconds));
        }
        // Base click handling runs for every view after the save branch.
        super.onClick(v);
    }
}
