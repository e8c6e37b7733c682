/*
 * Singleton that keeps the application context given to init and logs the package name once
 * initialized. init needs a non-null context, since it calls getApplicationContext on it.
 */
package com.obdera.frame.tool;

import android.content.Context;

import com.obdera.frame.log.LogUtil;

/**
 * 常用工具类库的管理者，保存工具所用的应用上下文
 */
public class ToolManager {
	private static ToolManager instance;
	private Context context;

	public static synchronized ToolManager getInstance() {
		if (instance == null)
			instance = new ToolManager();
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		LogUtil.info("ToolManager", "工具类库初始化：%s", this.context.getPackageName());
	}
}
