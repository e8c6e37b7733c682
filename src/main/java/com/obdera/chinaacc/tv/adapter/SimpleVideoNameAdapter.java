/*
 * List adapter for the coursewares of a course: each row of the given item layout shows the
 * courseware name in titleTextView.
 */
package com.obdera.chinaacc.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.entity.CoursewareItem;

import java.util.List;

public class SimpleVideoNameAdapter extends ArrayAdapter<CoursewareItem> {

	public SimpleVideoNameAdapter(Context context, int layout, List<CoursewareItem> cwares) {
		super(context, layout, R.id.titleTextView, cwares);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.titleTextView)).setText(getItem(position).getName());
		return view;
	}
}
