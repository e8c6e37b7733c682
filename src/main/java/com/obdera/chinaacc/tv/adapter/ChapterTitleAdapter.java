/*
 * List adapter for the courses of the study history: the same rows as TitleOnlyAdapter.
 */
package com.obdera.chinaacc.tv.adapter;

import android.content.Context;

import com.obdera.chinaacc.tv.entity.Chapter;

import java.util.List;

public class ChapterTitleAdapter extends TitleOnlyAdapter {

	public ChapterTitleAdapter(Context context, int layout, List<Chapter> chapters) {
		super(context, layout, chapters);
	}
}
