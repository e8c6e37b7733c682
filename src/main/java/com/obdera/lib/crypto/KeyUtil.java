/*
 * Builds the key string as the package name, a colon, then the ANDROID_ID. A null ANDROID_ID is
 * appended as the text null.
 */
package com.obdera.lib.crypto;

import android.content.Context;
import android.provider.Settings;

/**
 * 本地加密存储（播放地址）用的密钥串：由包名和设备的 ANDROID_ID 组成，同一设备上不变。
 */
public class KeyUtil {

	public static String getKey(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return context.getPackageName() + ":" + androidId;
	}
}
