/*
 * Lists stored push messages from a content provider whose Uri comes from app configuration,
 * newest first, and runs the stored command when a row is tapped. onCreate registers a
 * MsgChangeObserver whose Handler calls loadMessages on each change, and onResume reloads as well.
 * Each reload closes the previous cursor and installs a new adapter; onDestroy closes the cursor
 * and unregisters the observer.
 */
package com.obdera.frame.jpush.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.obdera.frame.jpush.core.CommandExecutor;
import com.obdera.frame.jpush.core.CommandFactory;
import com.obdera.frame.jpush.core.JPushCommand;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.AppConfig;

/**
 * 消息列表类
 */
public class MsgFragment extends BaseListFragment {
	private MsgCursorAdapter adapter;// 消息列表配置器
	private MsgChangeObserver observer;// 消息改变监听器
	private Uri uri;// Content Uri
	private Cursor cursor;// 内容对象
	/**
	 * 消息处理器
	 */
	private Handler handler = new MsgHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setNoDataText("暂无消息");

		// The Uri string comes from the URI_JPUSH_HISTORY property; registering with descendants
		// true also reports changes to Uris below it.
		uri = Uri.parse(AppConfig.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY"));
		ContentResolver cr = this.getActivity().getContentResolver();
		observer = new MsgChangeObserver(handler);
		cr.registerContentObserver(uri, true, observer);
	}

	@Override
	public void onDestroy() {
		// Releases the adapter's cursor and stops change callbacks, so no reload can be triggered
		// after the fragment is gone.
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		adapter = null;
		if (observer != null) {
			ContentResolver cr = this.getActivity().getContentResolver();
			cr.unregisterContentObserver(observer);
		}
		super.onDestroy();
	}

	/**
	 * 当获取焦点时，立即更新
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadMessages();
	}

	/**
	 * 加载并显示消息
	 */
	public void loadMessages() {
		// The old cursor is closed before querying again so repeated reloads do not leave open
		// cursors; date DESC puts the newest message first.
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		cursor = this.getActivity().getContentResolver()
				.query(uri, null, null, null, "date DESC");
		adapter = null;
		// A new adapter is made for each cursor rather than swapping the cursor into the old one.
		adapter = new MsgCursorAdapter(this.getActivity(), cursor, true);
		getListView().setAdapter(adapter);

		registerForContextMenu(getListView());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		executeItem(position);
	}

	/**
	 * 执行指定项的命令
	 * 
	 * @param position
	 */
	public void executeItem(int position) {
		// The click position counts the header row; getItemAtPosition on the list view accounts
		// for it and returns the adapter's cursor moved to the matching row.
		Cursor cursor = (Cursor) this.getListView().getItemAtPosition(position);
		String action = cursor
				.getString(cursor.getColumnIndex("action"));
		String data = cursor.getString(cursor.getColumnIndex("data"));
		String msgId = cursor.getString(cursor
				.getColumnIndex("msg_id"));

		String msgTitle = cursor.getString(cursor
				.getColumnIndex("title"));

		// The factory picks the command type from action; the title is set afterwards because it
		// is not a factory argument, and WebCommand passes it on as its Title extra.
		JPushCommand command = CommandFactory.create(action, data, msgId);
		command.msgTitle = msgTitle;

		CommandExecutor.execute(getActivity(), command);

		LogUtil.verbose(
				"jpush",
				String.format("exeCommand action=%s,data=%s,msgId=%s.", action,
						data, msgId));
	}

}
