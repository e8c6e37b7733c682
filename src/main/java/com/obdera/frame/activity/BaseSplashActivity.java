/*
 * Splash base that waits for the subclass to report ad loading, then through SplashHandler either
 * shows the ad for its duration or waits the default delay. After that delay SplashRunnable marks
 * the splash done and calls onSplashFinished, while back presses are ignored throughout.
 */
package com.obdera.frame.activity;

import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

/**
 * 定义的是SplashActivity的基类
 */
public abstract class BaseSplashActivity extends BaseActivity {
	/** 延迟的毫秒时间 */
	public static int splashDelay = 3000;
	/** 广告信息 */
	String adUrl = "", adDuration = "";
	private String adLink = "";
	/** 启动页handler */
	private Handler splashHandler = new SplashHandler(this);
	/** 启动页是否已结束 */
	boolean adFinished = false;

	/** 启动和广告的超时处理 */
	private Runnable timeoutTask = new SplashRunnable(this);

	/**
	 * 启动启动页面的计时器
	 */
	protected void startSplashTimer() {
		// Reuses the base activity's handler if one exists, and otherwise creates one bound to the
		// calling thread's looper.
		if (handler == null)
			handler = new Handler();
		// splashDelay毫秒后，执行操作
		handler.postDelayed(timeoutTask, splashDelay);
	}

	/**
	 * 广告加载结束时由子类调用：有广告地址则显示广告并等待其时长，否则等待默认时长
	 */
	protected void onAdLoaded(String url, String duration) {
		adUrl = url == null ? "" : url;
		adDuration = duration;
		// A null or empty url counts as no ad: message 1 means show the ad, and 0 means start the
		// default timer.
		splashHandler.sendEmptyMessage(adUrl.length() > 0 ? 1 : 0);
	}

	@Override
	public void onBackPressed() {
		// 启动页期间，点击后退不起作用
	}

	/**
	 * 启动页结束时由子类去实现的任务
	 */
	protected abstract void onSplashFinished();

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
}
