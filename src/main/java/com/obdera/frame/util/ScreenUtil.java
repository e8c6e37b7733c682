/*
 * Reads the display metrics into static fields that other code reads: portrait width and height,
 * density, whether the screen is large, and scale factors against a reference resolution. init
 * must run before those fields are read, since until then they keep their defaults.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.obdera.frame.log.LogUtil;

/**
 * 安卓系统的屏幕控制工具类，集成了一些比较有用的屏幕相关方法
 * 
 */
public abstract class ScreenUtil {


	/** 参考分辨率的宽 */
	private static final float REFERENCE_SCREEN_WIDTH = 480;
	/** 参考分辨率的高 */
	private static final float REFERENCE_SCREEN_HEIGHT = 800;

	/** 屏幕密度钟 */
	public static float density;
	/** 当前屏幕dpi */
	public static int densityDpi;
	/** 屏幕的宽度 */
	public static int screenWidth = 0;
	/** 屏幕的高度 */
	public static int screenHeight = 0;
	/** X轴方向的缩放比例 */
	public static float scaleX;
	/** Y轴方向的缩放比例 */
	public static float scaleY;
	/** 正常的缩放比例 */
	public static float scale;
	/** 是否为大屏幕 */
	public static boolean isLargeScreen = false;

	/** 日志标签 */
	public static String tag = "UiUtil";
	/** 是否允许打印日志 */
	public static boolean logEnabled = true;

	/**
	 * 初始化一些屏幕参数
	 * 
	 * @param context
	 *            安卓应用上下文
	 */
	public static void init(Context context) {

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;

		// The swap makes screenWidth always the shorter side, so the stored values do not depend
		// on the orientation at init time.
		if (width > height) {
			screenWidth = height;
			screenHeight = width;
		} else {
			screenWidth = width;
			screenHeight = height;
		}

		/* 屏幕密度值 */
		density = context.getResources().getDisplayMetrics().density;
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;

		/* 英寸数 */
		double size = Math.sqrt(screenWidth * screenWidth + screenHeight
				* screenHeight)
				/ (DisplayMetrics.DENSITY_DEFAULT * density);
		// The pixel diagonal divided by 160 times density gives inches; a 720 by 1280 screen at
		// density 2 gives about 1468.6 / 320 ≈ 4.6 inches, so it is not large.
		isLargeScreen = (size > 6);


		// Large screens scale against 768 by 1024, others against 480 by 800, so the example above
		// gets scaleX 1.5 and scaleY 1.6.
		if (isLargeScreen) {
			scaleX = screenWidth / 768.0f;
			scaleY = screenHeight / 1024.0f;
		} else {
			scaleX = screenWidth / REFERENCE_SCREEN_WIDTH;
			scaleY = screenHeight / REFERENCE_SCREEN_HEIGHT;
		}
		// scale always uses the 480 reference width, even on large screens.
		scale = screenWidth / REFERENCE_SCREEN_WIDTH;

		logScreenInfo();
	}


	/**
	 * 打出屏幕相关信息
	 */
	public static void logScreenInfo() {
		if (logEnabled) {
			// Runs only when logEnabled is set, and prints whatever the fields hold at the time of
			// the call.
			StringBuffer info = new StringBuffer("[");
			info.append("screen_width=").append(screenWidth);
			info.append(",screen_height=").append(screenHeight);
			info.append(",density=").append(density);
			info.append(",density_dpi=").append(densityDpi);
			info.append(",scale_x=").append(scaleX);
			info.append(",scale_y=").append(scaleY);
			info.append("]");

			LogUtil.debug(tag, info.toString());
		}
	}

	/**
	 * 判断当前是否是主线程
	 */

	public static boolean isMainThread() {
		// True only when the calling thread has a looper and it is the main looper; a thread with
		// no looper gives false.
		Looper curLooper;
		return ((curLooper = Looper.myLooper()) != null)
				&& (curLooper == Looper.getMainLooper());
	}
}
