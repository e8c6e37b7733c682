/*
 * Application object holding process-wide state: the logged-in user's profile, the cart's course
 * list and a flag saying my courses must be refreshed. Screens reach it by casting
 * getApplicationContext. getCartCourses returns the live list, so a change made by one caller,
 * such as OrderActivity clearing it, is seen by all.
 */
package com.obdera.chinaacc.tv.ui;

import java.util.ArrayList;
import java.util.List;

import com.obdera.chinaacc.tv.download.DatabaseFile;
import com.obdera.chinaacc.tv.entity.Course;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.bean.ProfileInfo;

/**
 * 应用程序对象：保存当前登录的用户和购物车
 */
public class ModelApplication extends BaseApplication {

	/** 当前登录的用户 */
	private ProfileInfo userInfo = new ProfileInfo();

	/** 购物车中的课程 */
	private List<Course> cartCourses = new ArrayList<Course>();

	/** 购买成功后，我的课程需要刷新 */
	private boolean needRefresh;

	@Override
	protected void initFramework() {
	}

	@Override
	protected void initAppSpecific() {
		DatabaseFile.initialize(this);
	}

	public ProfileInfo getUserInfo() {
		return userInfo;
	}

	public List<Course> getCartCourses() {
		return cartCourses;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
