/*
 * Fragment-capable base screen that runs the same setup order as the plain base screen: setupView,
 * then data, listeners, handler and loadData. It also reports resume and pause to the analytics
 * agent. Unlike that base, it does not register with the activity manager, track use time or
 * define a release step.
 */
package com.obdera.frame.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/** 日志标签，取当前类名 */
	protected String tag = "BaseFragmentActivity";
	/** 当前Context对象 */
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
		tag = getClass().getName();
		context = this;
		initData();// 最开始初始化数据
		initListeners();// 再初始化监听器
		initHandler();// 界面变更线程的初始化
		loadData();// 最后加载数据
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);// 记录会话时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The context is cleared on destroy, so subclass code that runs after onDestroy sees null.
		context = null;
	}

	/**
	 * 用来安装界面视图
	 */
	protected abstract void setupView();

	/**
	 * 用来初始化与该界面有关的数据
	 */
	protected abstract void initData();

	/**
	 * 用来初始化与该界面有关的监听器
	 */
	protected abstract void initListeners();

	/**
	 * 用来初始化与该界面有关的消息处理
	 */
	protected abstract void initHandler();

	/**
	 * 用来加载数据
	 */
	protected abstract void loadData();
}
