package com.obdera.chinaacc.tv.util;

/**
 * SafeHostnameVerifier 的所有者；那个校验器只记下它，不调用它的任何成员。
 */
public class HttpsHelper {
}
