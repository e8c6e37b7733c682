/*
 * Tracks open activities in one process-wide stack. Activities are pushed when they are created,
 * and removing one both finishes it and drops it from the stack. The instance and the stack are
 * static and created lazily, so the stack stays null until the first add.
 */
package com.obdera.frame.activity;

import android.app.Activity;

import com.obdera.frame.log.LogUtil;

import java.util.Stack;

/**
 * 活动管理器，单例，每一个Activity均存入栈中
 */
public class ActivityManager {
	protected final String tag = "ActivityManager";
	private static ActivityManager instance;
	/** Activity的集合 */
	private static Stack<Activity> activityStack;

	private ActivityManager() {
	}

	/**
	 * 获取单例模式的实例
	 */
	public static ActivityManager getInstance() {
		if (instance == null)
			instance = new ActivityManager();
		return instance;
	}

	/**
	 * 获取当前ActivityManager中已有的Activity数量
	 */
	public int getActivityCount() {
		if (activityStack == null || activityStack.empty())
			return 0;
		return activityStack.size();
	}

	/**
	 * 移除某个Activity
	 */
	public void removeActivity(Activity activity) {
		if (activity == null)
			return;
		LogUtil.info(tag, "销毁Activity:%s", activity.getClass().getName());
		activity.finish();
		activityStack.remove(activity);
	}

	/**
	 * 获取最上层的Activity
	 */
	public Activity getTopActivity() {
		if (activityStack == null || activityStack.empty())
			return null;
		return activityStack.lastElement();
	}

	/**
	 * 添加某个Activity
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null)
			activityStack = new Stack<Activity>();
		activityStack.add(activity);
		LogUtil.info(tag, "添加Activity:%s", activity.getClass().getName());
	}

	/**
	 * 结束掉所有的Activity
	 */
	public void finishAllActivities() {
		Activity activity = getTopActivity();
		// Works from the top of the stack down, so activities finish newest first, and each
		// removal shrinks the stack until getTopActivity returns null.
		while (activity != null) {
			removeActivity(activity);
			activity = getTopActivity();
		}
	}
}
