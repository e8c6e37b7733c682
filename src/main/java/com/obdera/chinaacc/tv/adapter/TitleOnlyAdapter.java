/*
 * List adapter for the courses (Chapter) of my courses: each row of the given item layout shows
 * only the course name in titleTextView.
 */
package com.obdera.chinaacc.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.entity.Chapter;

import java.util.List;

public class TitleOnlyAdapter extends ArrayAdapter<Chapter> {

	public TitleOnlyAdapter(Context context, int layout, List<Chapter> chapters) {
		super(context, layout, R.id.titleTextView, chapters);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.titleTextView)).setText(getItem(position).getName());
		return view;
	}
}
