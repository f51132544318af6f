/*
 * Caches a row's label view so recycled rows skip the view lookup.
 */
package com.galnenia.widget;

import android.widget.TextView;

class ChoiceViewHolder {
    public TextView label;
    final ChoiceAdapter adapter;

    ChoiceViewHolder(ChoiceAdapter adapter) {
        this.adapter = adapter;
    }
}
