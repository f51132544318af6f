package com.galnenia.callback;

import com.galnenia.entity.NoteGroup;

/**
 * Callback for Note group
 */
public interface NoteGroupCallback
{
    /**
     * Gives the chosen name and colour index; isNew tells a new group from the given one.
     */
    public void onSelected(String groupName, int color, boolean isNew, NoteGroup group);
}
