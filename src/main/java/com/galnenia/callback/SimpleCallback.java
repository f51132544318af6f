package com.galnenia.callback;

/**
 * Callback invoked when an action is done
 */
public interface SimpleCallback
{
    /**
     * Signals completion only; carries no result, value or error.
     */
    public void onDone();
}
