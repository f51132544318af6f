/*
 * A plain Dialog, not a BaseDialog: the constructor builds the list view first in initViews, then
 * stores the labels and the listener, and then sets a ChoiceAdapter built over this dialog.
 */
package com.galnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galnenia.R;

/**
 * A list of labels; tapping one reports its index to itemListener and closes the dialog.
 */
public class ListChoiceDialog extends Dialog {
    protected ListView listView;
    ListChoiceDialog owner;
    private View contentView;
    Context context;
    String[] items;
    DialogInterface.OnClickListener itemListener;

    public ListChoiceDialog(Context context, String[] items, DialogInterface.OnClickListener itemListener) {
        super(context, R.style.SimpleDialog);
        this.context = context;
        initViews();
        this.items = items;
        this.itemListener = itemListener;
        // The adapter reads items and itemListener from this dialog, so both are assigned before
        // it is set.
        setAdapter(new ChoiceAdapter(ListChoiceDialog.this));
    }

    private void initViews() {
        // owner is the DialogInterface that itemListener receives.
        owner = ListChoiceDialog.this;
        // A null root gives the inflated view no layout params, so the ones passed to
        // addContentView set its width to match the parent and its height to wrap the content.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_choice2, null);
        addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = (ListView) contentView.findViewById(R.id.listview);
    }

    /**
     * Replaces the list's adapter; the constructor uses it for the ChoiceAdapter, and a caller can
     * swap in another.
     */
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
