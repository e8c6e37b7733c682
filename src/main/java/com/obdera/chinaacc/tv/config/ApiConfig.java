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
        return "chinaacc".equals(appName) ? "http://class.sitealpha.example/wangxiao/api/getKcjy.asp" : ("cnedu".equals(appName) ? "http://class.sitebeta.example/wangxiao/api/getKcjy.asp" : ("http://class." + appName + ".com/asp/wangxiao/api/getKcjy.asp"));
    }

    public static String getCourseDetailUrl() {
        return "chinaacc".equals(appName) ? "http://class.sitealpha.example/wangxiao/api/getCourseDetail.asp" : ("cnedu".equals(appName) ? "http://class.sitebeta.example/wangxiao/api/getCourseDetail.asp" : ("http://class." + appName + ".com/asp/wangxiao/api/getCourseDetail.asp"));
    }

    public static String getUserCourseUrl() {
        // The special names here differ from the class-site getters. The default appName has no
        // fixed entry and goes through the generic pattern, and one special name also uses a
        // different endpoint path.
        return "cnedu".equals(appName) ? "http://member.sitebeta.example/api/userCourse.shtm" : ("g12e".equals(appName) ? "http://member.sitegamma.example/api/mobileCourse.shtm" : ("http://member." + appName + ".com/api/userCourse.shtm"));
    }

    public static String getTimeUrl() {
        return "chinaacc".equals(appName) ? "http://class.sitealpha.example/wangxiao/api/getTime.asp" : ("cnedu".equals(appName) ? "http://class.sitebeta.example/wangxiao/api/getTime.asp" : ("http://class." + appName + ".com/asp/wangxiao/api/getTime.asp"));
    }

    public static String getClassSiteUrl() {
        // Returns the bare class-site root with no trailing slash; only one name has a fixed host.
        return "cnedu".equals(appName) ? "http://class.sitebeta.example" : ("http://class." + appName + ".com");
    }

    public static String getDomainSuffix() {
        // Returns an at-sign, then appName, then a top-level domain: .cn for one name and .com for
        // all others, including the default.
        return "cnedu".equals(appName) ? "@" + appName + ".cn" : "@" + appName + ".com";
    }

    public static String getDbDir() {
        // Relative folder paths: three names map to shortened folders, and any other name becomes
        // its own folder, e.g. appName "abc" gives "abc/db".
        return "chinaacc".equals(appName) ? "appdata/db" : ("jianshe99".equals(appName) ? "jianshe/db" : ("med66".equals(appName) ? "med/db" : appName + "/db"));
    }

    public static String getBaseDir() {
        // The parent folder that getDbDir and getApkDir share.
        return "chinaacc".equals(appName) ? "appdata" : ("jianshe99".equals(appName) ? "jianshe" : ("med66".equals(appName) ? "med" : appName));
    }

    public static String getApkDir() {
        // Uses the same mapping as getDbDir with an apk leaf, so the two folders always share a
        // parent.
        return "chinaacc".equals(appName) ? "appdata/apk" : ("jianshe99".equals(appName) ? "jianshe/apk" : ("med66".equals(appName) ? "med/apk" : appName + "/apk"));
    }

    public static String getAndroidSiteUrl() {
        // No special cases: every appName, including the default, goes into the same pattern.
        return "http://www." + appName + ".com/android";
    }

    public static String getApkFileName() {
        return "app-tv.apk";
    }

    public static String getUpdateXmlName() {
        return "update_tv.xml";
    }
}
