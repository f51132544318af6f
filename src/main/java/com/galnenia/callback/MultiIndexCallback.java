package com.galnenia.callback;

/**
 * Callback for actions on an indexed item
 */
public interface MultiIndexCallback
{
    /**
     * onMove gets only the source position; no destination is passed.
     */
    public void onMove(int from);
    public void onRemoveAt(int index);
    public void onCopy(int index);
    public void onDelete(int index);
    public void onUpload(int index);
}
