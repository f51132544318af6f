package com.galnenia.callback;

/**
 * Callback for input information
 */
public interface InputCallback
{
    /**
     * Delivers the entered value to the listener as a single string.
     */
    public void onInput(String value);
}
