package com.galnenia.callback;

/**
 * Callback for actions on an indexed item
 */
public interface MultiIndexCallback
{
    /**
     * Each receives the position of the item the action applies to.
     */
    public void onRename(int index);
    public void onDelete(int index);
    public void onMove(int index);
    public void onMoveToTrash(int index);
    public void onUpload(int index);
}
