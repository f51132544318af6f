package com.galnenia.callback;

/**
 * Callback for index value
 */
public interface IndexActionCallback
{
    /**
     * All three receive the position of the item the action applies to.
     */
    public void onEdit(int index);
    public void onDelete(int index);
    public void onOpen(int index);
}
