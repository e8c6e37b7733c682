/*
 * Supplies server endpoints and local folder names, most of them built from the mutable static
 * appName. Each derived getter rebuilds its string on every call, so assigning a new appName
 * changes all later results with no reset. The fixed getters ignore it. Special names get
 * hard-coded hosts or folders, and any other name is slotted into a generic host or path pattern.
 */
package com.obdera.chinaacc.tv.config;

public class ApiConfig {
    // App名称
    public static String appName = "chinaacc";
    public static boolean debugMode = true;
    // 视频列表请求的type参数：true为1，false为0
    public static boolean typeFlag = false;

    /**
     * This and the next five endpoints are constants that never depend on appName.
     */
    public static String major_select_url() {
        return "http://member.sitealpha.example/api/getMajor.shtm";
    }

    public static String mobile_course_select_url() {
        return "http://member.sitealpha.example/api/mobileSelCourse.shtm";
    }

    public static String subject_select_url() {
        return "http://member.sitealpha.example/api/getSubject.shtm";
    }

    public static String course_select_url() {
        return "http://member.sitealpha.example/api/getCourse.shtm";
    }

    public static String portal_url() {
        return "http://portal.sitehub.example/api/index.php";
    }

    public static String login_url() {
        return "http://portal.sitehub.example/interface/login.php";
    }

    /**
     * 课程简介查询
     */
    public static String getKcjyUrl() {
        // Three-way choice: the default appName and one other name map to fixed hosts. Any other
        // name is inserted into the class-host pattern, which also adds an asp path segment that
        // the fixed hosts lack.
        String KS_KCJY = "chinaacc".equals(appName) ? "http://class.sitealpha.example/wangxiao/api/getKcjy.asp" : ("cnedu".equals(appName) ? "http://class.sitebeta.example/wangxiao/api/getKcjy.asp" : ("http://class." + appName + ".com/asp/wangxiao/api/getKcjy.asp"));
        return KS_KCJY;
    }

    public static String getCourseDetailUrl() {
        String COURSE_DETAIL_URL = "chinaacc".equals(appName) ? "http://class.sitealpha.example/wangxiao/api/getCourseDetail.asp" : ("cnedu".equals(appName) ? "http://class.sitebeta.example/wangxiao/api/getCourseDetail.asp" : ("http://class." + appName + ".com/asp/wangxiao/api/getCourseDetail.asp"));
        return COURSE_DETAIL_URL;
    }

    public static String getUserCourseUrl() {
        // The special names here differ from the class-site getters. The default appName has no
        // fixed entry and goes through the generic pattern, and one special name also uses a
        // different endpoint path.
        String COURSE_URL = "cnedu".equals(appName) ? "http://member.sitebeta.example/api/userCourse.shtm" : ("g12e".equals(appName) ? "http://member.sitegamma.example/api/mobileCourse.shtm" : ("http://member." + appName + ".com/api/userCourse.shtm"));
        return COURSE_URL;
    }

    public static String getTimeUrl() {
        String FORM_TIME = "chinaacc".equals(appName) ? "http://class.sitealpha.example/wangxiao/api/getTime.asp" : ("cnedu".equals(appName) ? "http://class.sitebeta.example/wangxiao/api/getTime.asp" : ("http://class." + appName + ".com/asp/wangxiao/api/getTime.asp"));
        return FORM_TIME;
    }

    public static String getClassSiteUrl() {
        // Returns the bare class-site root with no trailing slash; only one name has a fixed host.
        String HOME_URL = "cnedu".equals(appName) ? "http://class.sitebeta.example" : ("http://class." + appName + ".com");
        return HOME_URL;
    }

    public static String getDomainSuffix() {
        // Returns an at-sign, then appName, then a top-level domain: .cn for one name and .com for
        // all others, including the default.
        String CONTENT_ROOT = "cnedu".equals(appName) ? "@" + appName + ".cn" : "@" + appName + ".com";
        return CONTENT_ROOT;
    }

    public static String getDbDir() {
        // Relative folder paths: three names map to shortened folders, and any other name becomes
        // its own folder, e.g. appName "abc" gives "abc/db".
        String CDEL_DB_DIR = "chinaacc".equals(appName) ? "appdata/db" : ("jianshe99".equals(appName) ? "jianshe/db" : ("med66".equals(appName) ? "med/db" : appName + "/db"));
        return CDEL_DB_DIR;
    }

    public static String getBaseDir() {
        // The parent folder that getDbDir and getApkDir share.
        String BASE_DIR = "chinaacc".equals(appName) ? "appdata" : ("jianshe99".equals(appName) ? "jianshe" : ("med66".equals(appName) ? "med" : appName));
        return BASE_DIR;
    }

    public static String getApkDir() {
        // Uses the same mapping as getDbDir with an apk leaf, so the two folders always share a
        // parent.
        String APK_DIR = "chinaacc".equals(appName) ? "appdata/apk" : ("jianshe99".equals(appName) ? "jianshe/apk" : ("med66".equals(appName) ? "med/apk" : appName + "/apk"));
        return APK_DIR;
    }

    public static String getAndroidSiteUrl() {
        // No special cases: every appName, including the default, goes into the same pattern.
        String ANDROID_SITE_URL = "http://www." + appName + ".com/android";
        return ANDROID_SITE_URL;
    }

    public static String getApkFileName() {
        return "app-tv.apk";
    }

    public static String getUpdateXmlName() {
        return "update_tv.xml";
    }
}
