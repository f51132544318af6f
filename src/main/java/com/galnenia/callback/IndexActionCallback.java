package com.galnenia.callback;

/**
 * Callback for index value
 */
public interface IndexActionCallback
{
    /**
     * All three receive the position of the item the action applies to.
     */
    public void onPlay(int index);
    public void onPause(int index);
    public void onSeek(int index);
}
