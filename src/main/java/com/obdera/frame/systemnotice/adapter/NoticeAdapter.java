/*
 * Binds a list of notices to list rows, showing each notice's title and formatted time. The
 * adapter keeps the caller's list by reference, so the owner changes rows by editing that list and
 * then calling notifyDataSetChanged.
 */
package com.obdera.frame.systemnotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.frame.systemnotice.model.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private List<Notice> notices;

	public NoticeAdapter(Context context, List<Notice> notices) {
		this.context = context;
		this.notices = notices;
	}

	public int getCount() {
		return notices.size();
	}

	public Object getItem(int position) {
		return notices.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's two text views in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView time;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored; otherwise the stored holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							com.obdera.R.layout.systemnotice_item,
							null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(com.obdera.R.id.title);
			holder.time = (TextView)convertView.findViewById(com.obdera.R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (NoticeAdapter.ViewHolder) convertView.getTag();
		}
		holder.title.setText(notices.get(position).getTitle());
		holder.time.setText(notices.get(position).getTime());
		return convertView;
	}
}
