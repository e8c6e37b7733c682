/*
 * Small string and URL helpers: emptiness and whitespace tests, appending query parameters through
 * TemplateUtil, and reading or swapping a URL's host. A malformed URL is printed and treated as
 * having an empty host.
 */
package com.obdera.frame.util;

import com.obdera.frame.prefs.TemplateUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Url的工具类
 */
public class UrlUtil {
    /**
     * 判断字符串是否非空（非null且非空字符串）
     * 
     * @param parameter
     *            要判断的字符串
     * @return 非空返回true，为空返回false
     */

    public static boolean isNotEmpty(String parameter) {
        return (null != parameter && !"".equals(parameter));
    }

    /**
     * 判断字符串是否为空白
     * 
     * @param target
     *            目标字符串
     * @return true为空白，false为非空白
     */

    public static boolean isBlank(String target) {
        if (null == target || "".equals(target)) {
            return true;
        }
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            // Only space, tab, carriage return and newline count as blank; any other character,
            // including other whitespace, makes the string non-blank.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 将请求的参数拼接到地址上
     * 
     * @param absoluteUrl
     *            请求的地址
     * @param params
     *            请求的参数
     * @return 处理好的地址
     */
    public static String buildUrl(String absoluteUrl,
            Map<String, String> params) {
        return TemplateUtil.appendParams(absoluteUrl, params);
    }

    /**
     * 替换host.
     * 
     * @param url
     *            路径
     * @param newHost
     *            新host
     * @return 替换后的url
     */
    public static String replaceHost(String url, String newHost) {
        String host = "";
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // replaceFirst takes the old host as a regular expression and swaps its first match
        // anywhere in the URL. The method returns an empty string, not the input, when the URL is
        // malformed or either host is blank.
        if (!UrlUtil.isBlank(host) && !UrlUtil.isBlank(newHost)) {
            return url.replaceFirst(host, newHost);
        }
        return "";
    }

    /**
     * 获取host
     */

    public static String getHost(String url) {
        // Malformed input gives an empty string instead of an exception.
        String host = "";
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

}
