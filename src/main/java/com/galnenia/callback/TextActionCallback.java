package com.galnenia.callback;

/**
 * Callback for text value
 */
public interface TextActionCallback
{
    /**
     * onAdd receives the path of what was added, onError the message of what went wrong.
     */
    public void onAdd(String value);
    public void onError(String value);
}
