// A stand-in for the layout helper library's LayoutBuilder: a content layout whose list view gets a header layout.
package com.view.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

public class LayoutBuilder
{
	private final Activity	activity;
	private final int		contentLayout;
	private final int		headerLayout;

	public LayoutBuilder(Activity activity, int contentLayout, int headerLayout)
	{
		this.activity = activity;
		this.contentLayout = contentLayout;
		this.headerLayout = headerLayout;
	}

	/**
	 * Inflates both layouts and puts the header at the head of the list view named by listViewId. The
	 * returned view finds the views of both (a ListView's findViewById also looks in its headers).
	 */
	public View build(int listViewId)
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		View content = inflater.inflate(contentLayout, null);
		ListView listView = (ListView) content.findViewById(listViewId);
		listView.addHeaderView(inflater.inflate(headerLayout, listView, false));
		return content;
	}
}
