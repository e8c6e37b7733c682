/*
 * A ListFragment base that inflates a shared list layout, wraps the views held in headerViews and
 * footerViews in vertical LinearLayouts attached to the ListView as one header and one footer, and
 * sets the text of the layout's tv view. The views and the text are only read in onCreateView, so
 * they must be set before the view is created.
 */
package com.obdera.frame.jpush.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.R;

import java.util.ArrayList;

public class BaseListFragment extends ListFragment {

	private CharSequence emptyText;

	private ArrayList<View> headerViews;

	private ArrayList<View> footerViews;

	private LinearLayout headerContainer;// 头布局

	private LinearLayout footerContainer;// 尾布局

	public BaseListFragment() {
		super();

		headerViews = new ArrayList<View>();
		footerViews = new ArrayList<View>();
		// Default text; subclasses replace it through setNoDataText before onCreateView, as
		// MsgFragment does in onCreate.
		emptyText = "暂无数据";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View result = inflater.inflate(R.layout.jpush_fragment_list, null);

		ListView lv = (ListView) result.findViewById(android.R.id.list);
		TextView tv = (TextView) result.findViewById(R.id.tv);

		// Both containers are added even when they hold no views, so the list always has exactly
		// one header row and one footer row.
		headerContainer = new LinearLayout(this.getActivity());
		footerContainer = new LinearLayout(this.getActivity());

		headerContainer.setOrientation(LinearLayout.VERTICAL);
		footerContainer.setOrientation(LinearLayout.VERTICAL);

		for (View header : headerViews) {
			headerContainer.addView(header);
		}

		for (View footer : footerViews) {
			footerContainer.addView(footer);
		}

		// Header and footer are attached here, before subclasses set an adapter when they load
		// their data.
		lv.addHeaderView(headerContainer);// 头布局
		lv.addFooterView(footerContainer);// 尾布局

		tv.setText(emptyText);// 数据为空时显示的文本

		return result;
	}

	/**
	 * 设置空数据时显示的文本
	 */
	public void setNoDataText(CharSequence text) {
		// Only takes effect if called before onCreateView, where emptyText is copied into the
		// TextView.
		emptyText = text;
	}

}
