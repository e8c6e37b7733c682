/*
 * Binds rows of a message cursor to list items. newView inflates the row layout, and bindView
 * fills its title, content, formatted time and unread marker from the cursor's current row,
 * looking columns up by name.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.obdera.R;
import com.obdera.frame.jpush.util.TimeFormatter;

/**
 * 游标配置器
 */
class MsgCursorAdapter extends CursorAdapter {

	public MsgCursorAdapter(Context context, Cursor cursor,
			boolean autoRequeryOnDataSetChanged) {
		// MsgFragment passes true for autoRequery, so CursorAdapter also watches the cursor for
		// changes.
		super(context, cursor, autoRequeryOnDataSetChanged);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView isReadView = (TextView) view.findViewById(R.id.state);
		// The cursor must contain the columns title, message, date and state; they are looked up
		// by name on every bind.
		title.setText(cursor.getString(cursor
				.getColumnIndex("title")));
		content.setText(cursor.getString(cursor
				.getColumnIndex("message")));

		// date is read as a long and formatted by TimeFormatter before display.
		String fmt = TimeFormatter.format(cursor.getLong(cursor
				.getColumnIndex("date")));
		time.setText(fmt);

		// A state of 0 means unread and shows the marker; any other value, such as 1, hides it.
		int isRead = cursor.getInt(cursor.getColumnIndex("state"));// 是否已读
		if (isRead == 0) {
			isReadView.setVisibility(View.VISIBLE);
		} else {
			isReadView.setVisibility(View.GONE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated without a parent; bindView fills it afterwards.
		return View.inflate(context, R.layout.jpush_msg_list_item, null);
	}
}
