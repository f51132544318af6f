package com.galnenia.callback;

import com.galnenia.entity.NoteGroup;

/**
 * Callback for Note group
 */
public interface NoteGroupCallback
{
    /**
     * Gives the chosen group; scrollToNotePart says whether the listener should also scroll.
     */
    public void onSelected(String groupName, int groupId, boolean scrollToNotePart, NoteGroup entity);
}
