/*
 * List adapter for the majors of the course selection screen: each row of the given item layout
 * shows the major's name in titleTextView.
 */
package com.obdera.chinaacc.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.entity.Major;

import java.util.List;

public class TopicTitleAdapter extends ArrayAdapter<Major> {

	public TopicTitleAdapter(Context context, int layout, List<Major> majors) {
		super(context, layout, R.id.titleTextView, majors);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.titleTextView)).setText(getItem(position).getName());
		return view;
	}
}
