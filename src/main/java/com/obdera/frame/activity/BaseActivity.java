/*
 * Base screen that fixes the setup order for each subclass: it registers with the shared activity
 * manager and loads configuration properties, then runs setupView, data, listeners, handler and
 * finally loadData. It logs lifecycle steps, reports resume and pause to the analytics agent, and
 * adds the seconds between each resume and pause to a stored total use time. On destroy it leaves
 * the stack only when finishing, and it then calls release in every case.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.AppConfig;
import com.obdera.frame.prefs.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/**
 * Activity的基类，将每个Activity中的代码分层
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/** 日志标签，取当前类名 */
	protected String tag = "BaseActivity";
	/** 当前对象 */
	protected BaseActivity self;
	/** 消息处理者 */
	protected Handler handler;
	/** 系统配置 */
	protected Properties properties;
	/** 用来记录已进入该界面的时刻 */
	protected long startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
		// The tag is set after setupView, so anything setupView logs still uses the default tag.
		tag = getClass().getName();
		self = this;
		((BaseApplication) getApplication()).getActivityManager().addActivity(this);
		properties = AppConfig.getInstance().getProperties();
		initData();// 最开始初始化数据
		initListeners();// 再初始化监听器
		initHandler();// 界面变更线程的初始化
		loadData();// 最后加载数据
		LogUtil.info(tag, "创建");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info(tag, "重新显示");
		MobclickAgent.onResume(self);
		startTime = System.currentTimeMillis();// 记录进入界面的时刻
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.info(tag, "暂停");
		MobclickAgent.onPause(self);
		// 将本次显示的秒数累加到已保存的时长上
		long savedUseTime = AppSettings.getUseTime();
		// Integer division drops the fraction, so 2.9 seconds on screen adds 2 to the stored
		// total.
		long displaySeconds = (System.currentTimeMillis() - startTime) / 1000;
		AppSettings.setUseTime(savedUseTime + displaySeconds);
		LogUtil.info(tag, "界面显示时长：" + String.valueOf(displaySeconds) + "秒");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing()) {// 已结束的界面移出活动栈（重建中的界面不能再结束）
			((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
		}
		// 由子类去释放对应的资源
		release();
		LogUtil.info(tag, "销毁");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		// Back press also removes this activity from the manager's stack right away, ahead of
		// onDestroy.
		super.onBackPressed();
		((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
	}

	/**
	 * 用来安装界面视图,如组件等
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

	/**
	 * 用来回收资源
	 */
	protected abstract void release();
}
