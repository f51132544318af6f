package com.galnenia.callback;

/**
 * Callback for text value
 */
public interface TextActionCallback
{
    /**
     * Paired with onRemove; both receive the text value being acted on.
     */
    public void onAdd(String value);
    public void onRemove(String value);
}
