package com.galnenia.callback;

/**
 * Callback that receives an index
 */
public interface IndexCallback
{
    /**
     * Reports the index that is now current after a change.
     */
    public void onIndexChanged(int currentIndex);
}
