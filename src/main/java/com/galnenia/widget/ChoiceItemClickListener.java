/*
 * Reports a tapped row's position to the dialog's item listener, passing the dialog's owner, then
 * dismisses the dialog.
 */
package com.galnenia.widget;

import android.view.View;

class ChoiceItemClickListener implements View.OnClickListener {
    final ChoiceAdapter adapter;
    private final int position;

    ChoiceItemClickListener(ChoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        adapter.dialog.itemListener.onClick(adapter.dialog.owner, position);
        adapter.dialog.dismiss();

    }
}
