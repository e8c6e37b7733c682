/*
 * List adapter for videos: each row of the given item layout shows the video name in
 * titleTextView and its length (seconds, as hh:mm:ss) in lengthTextView.
 */
package com.obdera.chinaacc.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.lib.util.TimeUtil;

import java.util.List;

public class VideoTimeAdapter extends ArrayAdapter<VideoItem> {

	public VideoTimeAdapter(Context context, int layout, List<VideoItem> videos) {
		super(context, layout, R.id.titleTextView, videos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		VideoItem video = getItem(position);
		((TextView) view.findViewById(R.id.titleTextView)).setText(video.getName());
		((TextView) view.findViewById(R.id.lengthTextView)).setText(TimeUtil.formatSeconds(video.getDuration()));
		return view;
	}
}
