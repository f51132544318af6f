/*
 * On each animation frame, copies the animated offset into the switch, derives alpha from it and
 * redraws.
 */
package com.galnenia.widget;

import android.animation.ValueAnimator;

class SlideSwitchUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SlideSwitch slideSwitch;

    SlideSwitchUpdateListener(SlideSwitch slideSwitch) {
        this.slideSwitch = slideSwitch;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        slideSwitch.offset = (Integer) valueAnimator.getAnimatedValue();
        // Alpha scales linearly with the offset; offset 30 of maxOffset 60 gives 255.0 * 30 / 60 =
        // 127.5, truncated to 127.
        slideSwitch.alpha = (int) (255.0F * slideSwitch.offset / slideSwitch.maxOffset);
        slideSwitch.refreshView();
    }
}
