/*
 * List adapter for the courses of a subject: each row of the given item layout shows the course's
 * name, its price and, in the check box, whether it is in the cart (Course.isSelected).
 */
package com.obdera.chinaacc.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.entity.Course;

import java.util.List;

public class CourseSelectAdapter extends ArrayAdapter<Course> {

	public CourseSelectAdapter(Context context, int layout, List<Course> courses) {
		super(context, layout, R.id.titleTextView, courses);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Course course = getItem(position);
		((TextView) view.findViewById(R.id.titleTextView)).setText(course.getName());
		((TextView) view.findViewById(R.id.coursePricView)).setText(course.getPrice() + "元");
		((CheckBox) view.findViewById(R.id.seletedCheckBox)).setChecked(course.isSelected());
		return view;
	}
}
