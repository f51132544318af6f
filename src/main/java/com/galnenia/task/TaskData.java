package com.galnenia.task;

import java.util.HashMap;

/**
 * String-keyed bag of values passed into a task.
 */
public class TaskData {
    private HashMap values = null;

    public TaskData() {
        values = new HashMap();
    }

    /**
     * A missing or null value gives ""; others go through toString, so put("page", 3) reads back
     * "3".
     */
    public String getString(String valueName) {
        return values.get(valueName) == null ? "" : values.get(valueName)
                .toString();
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

}
