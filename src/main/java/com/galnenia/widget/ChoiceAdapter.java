/*
 * Feeds the owning ListChoiceDialog's items array into a list, one inflated single-label row per
 * entry. Each bound row gets a click listener tied to its position, which reports the choice and
 * closes the dialog. Row views are reused through a holder stored as the view's tag.
 */
package com.galnenia.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnenia.R;

class ChoiceAdapter extends BaseAdapter {
    final ListChoiceDialog dialog;

    ChoiceAdapter(ListChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // A null items array counts as an empty list, so no rows are built.
        return dialog.items != null ? dialog.items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified only by position, so the item and id lookups return fixed values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;
        if (convertView == null) {
            holder = new ChoiceViewHolder(this);
            convertView = LayoutInflater.from(dialog.context).inflate(
                    R.layout.single_label, null);
            holder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }
        holder.label.setText(dialog.items[position]);
        // A new listener is set on every bind because a recycled row may have shown another
        // position.
        holder.label.setOnClickListener(new ChoiceItemClickListener(this, position));
        return convertView;
    }
}
