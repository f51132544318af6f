/*
 * Two callbacks without arguments, one for each end state of the switch.
 */
package com.galnenia.widget;

/**
 * Told when a SlideSwitch settles open or closed.
 */
public interface SlideListener {
    public void onOpen();
    public void onClose();
}
