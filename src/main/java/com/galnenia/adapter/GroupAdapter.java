/*
 * Binds NoteGroup rows and sends every click through one listener, the adapter itself. Each
 * clickable view carries its row position as its tag, and onClick turns the view id plus that tag
 * into an IndexActionCallback call. The groups list is kept by reference, so callers change it and
 * then notify the adapter as usual for a BaseAdapter.
 */
package com.galnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.activity.MainActivity;
import com.galnenia.callback.IndexActionCallback;
import com.galnenia.constant.Dimens;
import com.galnenia.entity.NoteGroup;
import com.galnenia.util.StringUtils;
import com.galnenia.widget.GroupPropertiesDialog;

import java.util.ArrayList;

/**
 * The user groups in the sliding pane: name, note count and colour. The edit button reports
 * onEdit, the delete button onDelete and a tap on the row onOpen, each with the row's position.
 */
public class GroupAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    ArrayList<NoteGroup> groups;
    IndexActionCallback callback;

    public GroupAdapter(Context context, ArrayList<NoteGroup> groups, IndexActionCallback callback) {
        this.context = context;
        this.groups = groups;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when groups are added or removed and do not stay stable
        // across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are attached only when a row is inflated; recycled rows keep theirs, so each
        // bind only refreshes text, state and tags.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_note_group, parent, false);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.edit).setOnClickListener(this);
            convertView.findViewById(R.id.delete).setOnClickListener(this);
        }
        NoteGroup group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.groupName)).setText(StringUtils.unescapePath(group.groupName));
        ((TextView) convertView.findViewById(R.id.num)).setText(group.notes.size() + "");
        // The colour index is the group's entry in MainActivity.groupColors modulo
        // Dimens.maxCount, so every group name needs an entry there. With an entry of 7 and a
        // maxCount of 5, colors[2] is used.
        convertView.findViewById(R.id.avatar).setBackgroundResource(
                GroupPropertiesDialog.colors[MainActivity.groupColors.get(group.groupName) % Dimens.maxCount]);
        // Activated, not selected: the list resets a row's selected state when it lays it out.
        convertView.setActivated(group.isSelected);
        // The buttons and the row carry the position they stand for.
        convertView.setTag(position);
        // Tags are rewritten on every bind, because a recycled row's old tags would point at
        // another group's position.
        convertView.findViewById(R.id.edit).setTag(position);
        convertView.findViewById(R.id.delete).setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener got an Integer tag in getView, so the cast holds. A tap
        // on the row itself matches neither the edit nor the delete id and goes to onOpen.
        int position = (Integer) v.getTag();
        if (v.getId() == R.id.edit) {
            callback.onEdit(position);
        } else if (v.getId() == R.id.delete) {
            callback.onDelete(position);
        } else {
            callback.onOpen(position);
        }
    }
}
