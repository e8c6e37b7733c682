/*
 * Application base whose onCreate stores itself and its context in statics and then runs a fixed
 * series of init steps. The steps cover the subclass framework hook, preferences, debug logging,
 * the subclass app hook, common tools, API cache, crash handler, activity manager, screen
 * utilities, parsers and analytics. It also owns a lazily created Volley request queue shared by
 * every caller, with helpers to tag, add and cancel requests, plus a lazily created WatchDog.
 * Subclasses supply initFramework and initAppSpecific and may override the protected steps.
 */
package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obdera.analytics.AnalyticsAgent;
import com.obdera.analytics.type.DeviceType;
import com.obdera.analytics.type.SiteDomain;
import com.obdera.frame.analysis.WatchDog;
import com.obdera.frame.bean.AppInfo;
import com.obdera.frame.bean.DeviceInfo;
import com.obdera.frame.crash.CrashHandler;
import com.obdera.frame.log.FileLogTarget;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.log.LogcatTarget;
import com.obdera.frame.parser.CustomParser;
import com.obdera.frame.parser.ExtendedParser;
import com.obdera.frame.parser.Parser;
import com.obdera.frame.parser.ParserFactory;
import com.obdera.frame.parser.SimpleParser;
import com.obdera.frame.parser.StandardParser;
import com.obdera.frame.prefs.ApiCache;
import com.obdera.frame.prefs.AppConfig;
import com.obdera.frame.prefs.AppPreferences;
import com.obdera.frame.tool.ToolManager;
import com.obdera.frame.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的基类，负责初始化全局使用的组件
 */
public abstract class BaseApplication extends Application {
    /** 日志标签 */
    public final String tag = "BaseApplication";
    /** 应用实例 */
    private static BaseApplication instance;
    /** 全局的Context对象 */
    public static Context appContext;
    /** Volley请求队列 */
    private static RequestQueue requestQueue;
    /** 活动管理器 */
    private static ActivityManager activityManager = null;
    /** 默认域名 */
    public static String defaultDomain = "@chinaacc.com";
    public static String defaultAccount = "demoaccount1";
    private WatchDog watchDog;

    /**
     * Returns the instance saved in onCreate, which is null until onCreate has run.
     */
    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    /**
     * Created on first request and then kept for the life of this application object.
     */
    public WatchDog getWatchDog() {
        if (watchDog == null)
            watchDog = new WatchDog();
        return watchDog;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are set before any init step, because the steps below read appContext.
        instance = this;
        appContext = this;
        // 由子类去实现初始化框架
        initFramework();
        initDatabase();
        // Debug logging comes after the framework and preference steps, so anything those steps
        // log is sent before the file and Logcat targets are added.
        initDebugLog();
        initAppSpecific();
        initCommonTools();
        initSettings();
        initCrashHandler();
        initActivityManager();
        initComponents();
        initModules();
        initAnalytics();
        LogUtil.info(tag, "创建");
    }

    protected void initComponents() {
        ScreenUtil.init(this);
    }

    /**
     * 初始化模块，设置解析器
     */
    protected void initModules() {
        ParserFactory parserFactory = ParserFactory.getInstance();
        List<Parser> parsers = new ArrayList<Parser>();
        parsers.add(new StandardParser());
        parsers.add(new SimpleParser());
        parsers.add(new CustomParser());
        parsers.add(new ExtendedParser());
        parserFactory.setParsers(parsers);
    }

    protected void initActivityManager() {
        // Called from both onCreate and getActivityManager, so the manager is fetched on first
        // need whichever path runs first.
        if (activityManager == null)
            activityManager = ActivityManager.getInstance();
    }

    protected void initCrashHandler() {
        CrashHandler.getInstance().init(appContext);
    }

    protected void initSettings() {
        ApiCache.init(appContext);
    }

    public RequestQueue getRequestQueue() {
        // The queue is built from appContext on first use and, being static, is then shared by
        // every caller.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    public <T> void addRequestWithTag(Request<T> request, String tag) {
        // A null or empty tag falls back to "VolleyPatterns", so such requests can still be
        // cancelled together under that tag.
        request.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);
        LogUtil.info(this.tag, "添加请求队列: %s", request.getUrl());
        getRequestQueue().add(request);
    }

    public <T> void addRequest(Request<T> request) {
        // Uses this class's log tag field "BaseApplication" as the request tag, so cancelling with
        // that same tag object drops every request added here.
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelRequests(Object tag) {
        // If no request was ever queued the queue was never built, so there is nothing to cancel
        // and nothing is logged.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
            LogUtil.info(this.tag, "取消请求队列: %s", String.valueOf(tag));
        }
    }

    public ActivityManager getActivityManager() {
        initActivityManager();
        return activityManager;
    }

    protected void initDatabase() {
        AppPreferences.init(appContext);
    }

    protected void initCommonTools() {
        ToolManager.getInstance().init(appContext);// 初始化常用的工具类库
    }

    protected void initDebugLog() {
        // Both log targets and the device and app descriptions are added only when LogUtil.enabled
        // is true.
        if (LogUtil.enabled) {
            // 添加文件日志
            LogUtil.addTarget(new FileLogTarget(appContext));
            // 添加Logcat日志
            LogUtil.addTarget(new LogcatTarget());
            LogUtil.info(tag, DeviceInfo.describe(appContext));
            LogUtil.info(tag, AppInfo.describe(appContext));
        }
    }

    /**
     * 初始化统计信息
     */
    private void initAnalytics() {
        // The "domain" property must be present for the equals calls below, and matching is exact,
        // so any difference in case or spacing matches nothing.
        String domain = AppConfig.getInstance().getProperties().getProperty("domain");
        // siteDomain stays null when the domain matches none of the ten listed values, and that
        // null is passed on to AnalyticsAgent.init.
        SiteDomain siteDomain = null;
        if (domain.equals("@chinaacc.com")) {
            siteDomain = SiteDomain.CHINAACC;
        } else if (domain.equals("@chinalawedu.com")) {
            siteDomain = SiteDomain.CHINALAWEDU;
        } else if (domain.equals("@chinatat.com")) {
            siteDomain = SiteDomain.CHINATAT;
        } else if (domain.equals("@cnedu.cn")) {
            siteDomain = SiteDomain.CNEDU;
        } else if (domain.equals("@for68.com")) {
            siteDomain = SiteDomain.FOR68;
        } else if (domain.equals("@g12e.com")) {
            siteDomain = SiteDomain.G12E;
        } else if (domain.equals("@jianshe99.com")) {
            siteDomain = SiteDomain.JIANSHE99;
        } else if (domain.equals("@med66.com")) {
            siteDomain = SiteDomain.MED66;
        } else if (domain.equals("@zikao365.com")) {
            siteDomain = SiteDomain.ZIKAO;
        } else if (domain.equals("@itatedu.com")) {
            siteDomain = SiteDomain.ITAT;
        }
        AnalyticsAgent.init(this, siteDomain, DeviceType.ANDROID_MOBILE);
        LogUtil.info("analysis", "初始化统计信息成功，默认设备为Android手机，如需更改，请调用CdeleduAgent.setDeviceType()");
        // Debug mode and collection are switched on in every case, whatever LogUtil.enabled is.
        AnalyticsAgent.setDebugMode(true);
        LogUtil.info("analysis", "开启统计调试模式");
        AnalyticsAgent.setCollectEnabled(true);
        LogUtil.info("analysis", "开启收集信息");
    }

    /**
     * 初始化框架
     */
    protected abstract void initFramework();

    /**
     * 初始化某个应用独有的参数
     */
    protected abstract void initAppSpecific();
}
