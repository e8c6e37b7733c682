/*
 * List adapter for the coursewares of the study history: the same rows as SimpleVideoNameAdapter.
 */
package com.obdera.chinaacc.tv.adapter;

import android.content.Context;

import com.obdera.chinaacc.tv.entity.CoursewareItem;

import java.util.List;

public class VideoNameAdapter extends SimpleVideoNameAdapter {

	public VideoNameAdapter(Context context, int layout, List<CoursewareItem> cwares) {
		super(context, layout, cwares);
	}
}
