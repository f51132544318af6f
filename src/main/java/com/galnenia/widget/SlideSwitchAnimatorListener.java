/*
 * When a switch animation finishes, commits the target state fixed at creation: sets the open
 * flag, notifies the switch listener if there is one, and sets startOffset to the maximum or
 * minimum end.
 */
package com.galnenia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideSwitchAnimatorListener extends AnimatorListenerAdapter {
    final SlideSwitch slideSwitch;
    private final boolean checked;

    SlideSwitchAnimatorListener(SlideSwitch slideSwitch, boolean checked) {
        this.slideSwitch = slideSwitch;
        this.checked = checked;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (checked) {
            slideSwitch.open = true;
            // The listener is optional; when it is null only the notification is skipped and the
            // state still updates.
            if (slideSwitch.listener != null) {
                slideSwitch.listener.onOpen();
            }
            slideSwitch.startOffset = slideSwitch.maxOffset;
        } else {
            slideSwitch.open = false;
            if (slideSwitch.listener != null) {
                slideSwitch.listener.onClose();
            }
            slideSwitch.startOffset = slideSwitch.minOffset;
        }
    }
}
