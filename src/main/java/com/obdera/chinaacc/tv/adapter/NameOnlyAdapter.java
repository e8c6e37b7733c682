/*
 * List adapter for the subjects of a major: each row of the given item layout shows only the
 * subject's name (Module.getName) in titleTextView.
 */
package com.obdera.chinaacc.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.entity.Module;

import java.util.List;

public class NameOnlyAdapter extends ArrayAdapter<Module> {

	public NameOnlyAdapter(Context context, int layout, List<Module> subjects) {
		super(context, layout, R.id.titleTextView, subjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.titleTextView)).setText(getItem(position).getName());
		return view;
	}
}
