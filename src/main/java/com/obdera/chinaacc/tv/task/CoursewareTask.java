/*
 * Fetches a user's courseware XML in the background and turns each courseware element into a
 * VideoItem. A non-null list, including an empty one, is sent to the handler as what 1 with the
 * list as obj. A missing stream or a failed parse sends what 0.
 */
package com.obdera.chinaacc.tv.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.common.util.HttpUtil;
import com.obdera.common.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CoursewareTask extends AsyncTask<Map<String, String>, Integer, InputStream> {

	private Handler handler;


	public CoursewareTask(Handler handler, Context context) {
		this.handler = handler;

	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		// Only the first parameter map is sent.
		InputStream result = HttpUtil.requestStream(ApiConfig.getUserCourseUrl(), params[0]);
		if (result == null || isCancelled()) {
			return null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(InputStream is) {
		if (null != is) {
            List<VideoItem> videoItems = parseCoursewares(is);
			// A reply with no courseware elements still yields an empty, non-null list, so it
			// takes the success path.
			if (null != videoItems) {
					Message msg = handler.obtainMessage(1, videoItems);
					handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(0);
			}
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * The XML is read in one flat scan. Field tags are matched by name wherever they appear, and
	 * field tags are expected inside a courseware element, because videoItem is null between
	 * items. An exception discards the whole list and returns null.
	 */
	public static List<VideoItem> parseCoursewares(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		List<VideoItem> videoItemList = null;

		try {
			parser.setInput(is, "UTF-8");
            VideoItem videoItem = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
                    videoItemList = new ArrayList<VideoItem>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("courseware")) {
						videoItem = new VideoItem();
                    }else if (parser.getName().equalsIgnoreCase("NodeID")){
                        videoItem.setId(parser.nextText());
                    }else if (parser.getName().equalsIgnoreCase("videourl")){
                        videoItem.setVideoUrl(parser.nextText());
                    }else if (parser.getName().equalsIgnoreCase("audiourl")){
                        videoItem.setMobileVideoUrl(parser.nextText());
                    }else if (parser.getName().equalsIgnoreCase("title")){
                        videoItem.setName(parser.nextText());
                    }else if (parser.getName().equalsIgnoreCase("length")){
                        videoItem.setDuration(StringUtil.parseInt(parser.nextText()));
                    }
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("courseware")) {
                        // Every finished item gets type "1", is appended, and is cleared so the
                        // next courseware tag starts fresh.
                        videoItem.setType("1");
                        videoItemList.add(videoItem);
                        videoItem = null;
                    }
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			videoItemList = null;
		}
		return videoItemList;
	}

}
