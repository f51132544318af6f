// A stand-in for the slide-expandable list library's SlideExpandableListAdapter: a row's toggle button shows or
// hides that row's expandable view; one row is open at a time.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class SlideExpandableListAdapter extends BaseAdapter
{
	private final ListAdapter	adapter;
	private final int			toggleButtonId;
	private final int			expandableViewId;
	private int					expandedPosition	= -1;

	public SlideExpandableListAdapter(ListAdapter adapter, int toggleButtonId, int expandableViewId)
	{
		this.adapter = adapter;
		this.toggleButtonId = toggleButtonId;
		this.expandableViewId = expandableViewId;
		adapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated()
			{
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount()
	{
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position)
	{
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		return adapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position)
	{
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount()
	{
		return adapter.getViewTypeCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = adapter.getView(position, convertView, parent);
		// Visibility changes at once in this stub; the library slides the view open and shut with
		// an animation.
		view.findViewById(expandableViewId).setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
		view.findViewById(toggleButtonId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				expandedPosition = expandedPosition == position ? -1 : position;
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/** closes the open row */
	public void collapseLastOpen()
	{
		expandedPosition = -1;
		notifyDataSetChanged();
	}

	public void resetExpandedPosition()
	{
		collapseLastOpen();
	}

	public void refreshData()
	{
		collapseLastOpen();
	}
}
