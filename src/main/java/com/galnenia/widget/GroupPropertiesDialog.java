/*
 * Edits a group's name and colour in a BaseDialog. The name field starts with the given name and
 * the cursor at its end, and the colour grid is backed by an inner adapter over colors. colorIndex
 * is the one piece of state that the grid, onItemClick and onClick share: taps change it, the
 * adapter marks the cell equal to it, and save passes it on.
 */
package com.galnenia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.galnenia.R;
import com.galnenia.callback.NoteGroupCallback;
import com.galnenia.entity.NoteGroup;
import com.galnenia.util.KeyboardUtil;
import com.galnenia.util.StatusBarUtil;
import com.galnenia.util.StringUtils;

/**
 * Name and colour of a new group (isNew) or of the given group; save reports the escaped name, the
 * colour index, isNew and the group to the callback.
 */
public class GroupPropertiesDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    // the group colours, one per index below Dimens.maxCount
    public static final int[] colors = {R.color.avatar_bg_1, R.color.avatar_bg_2, R.color.avatar_bg_3,
            R.color.avatar_bg_4, R.color.avatar_bg_5, R.color.avatar_bg_6, R.color.avatar_bg_7,
            R.color.avatar_bg_8, R.color.avatar_bg_9};
    EditText nameEdit;
    GridView colorGrid;
    BaseAdapter colorAdapter;
    /**
     * Not range-checked: an index outside colors marks no cell, and it reaches the callback
     * unchanged unless a cell is tapped.
     */
    int colorIndex;
    NoteGroupCallback callback;
    boolean isNew;
    NoteGroup group;

    public GroupPropertiesDialog(Context context, String groupName, int colorIndex,
                                 NoteGroupCallback callback, boolean isNew, NoteGroup group) {
        super(context);
        this.colorIndex = colorIndex;
        this.callback = callback;
        this.isNew = isNew;
        this.group = group;
        setTitle(isNew ? R.string.new_group : R.string.edit);
        View contentView = inflateView(R.layout.dialog_edit_group);
        nameEdit = (EditText) contentView.findViewById(R.id.rename);
        nameEdit.setText(groupName);
        nameEdit.setSelection(groupName.length());
        colorGrid = (GridView) contentView.findViewById(R.id.gridview);
        colorAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return colors.length;
            }

            @Override
            public Object getItem(int position) {
                return colors[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // GridView only hands back cells this adapter made, so the cast holds; new cells
                // need AbsListView.LayoutParams, the type GridView children use.
                ColorPoint point = (ColorPoint) convertView;
                if (point == null) {
                    int size = StatusBarUtil.dpToPx(GroupPropertiesDialog.this.context, 40);
                    point = new ColorPoint(GroupPropertiesDialog.this.context);
                    point.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                // Colour and mark are set on every bind, whether the cell is new or reused, so a
                // recycled cell never keeps another position's colour or mark; 0 clears the
                // background.
                point.setColor(GroupPropertiesDialog.this.context.getResources().getColor(colors[position]));
                // The chosen colour is marked by its cell's background.
                point.setBackgroundResource(position == GroupPropertiesDialog.this.colorIndex ? R.color.divider : 0);
                return point;
            }
        };
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        colorIndex = position;
        // Rebinding every cell moves the mark: the old cell loses its background and the tapped
        // one gains it.
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            // The text is read before dismissing, and escapePath is applied to it before the
            // callback sees it.
            String name = nameEdit.getText().toString();
            dismiss();
            KeyboardUtil.hideKeyboard(context, v);
            callback.onSelected(StringUtils.escapePath(name), colorIndex, isNew, group);
        }
        super.onClick(v);
    }
}
