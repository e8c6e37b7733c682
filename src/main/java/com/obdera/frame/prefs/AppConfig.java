/*
 * Lazily loads config.properties from the class-path root once, on the first getInstance call. A
 * missing or unreadable file is logged and leaves the properties empty. In that case getConfig
 * reports null, while getProperties still returns the empty object.
 */
package com.obdera.frame.prefs;

import com.obdera.frame.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 系统配置，读取类路径根下的config.properties
 */
public class AppConfig {
	private static final String FILE_NAME = "config.properties";
	private static AppConfig instance;
	private final Properties properties = new Properties();

	private AppConfig() {
		InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(FILE_NAME);
		if (in == null) {
			LogUtil.error("AppConfig", "找不到配置文件" + FILE_NAME);
			return;
		}
		try {
			properties.load(in);
		} catch (IOException e) {
			LogUtil.error("AppConfig", "读取配置文件失败：" + e.toString());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * 配置文件已读到时返回配置，否则返回null
	 */
	public Properties getConfig() {
		// A file that loaded but has no entries also yields null here.
		return properties.isEmpty() ? null : properties;
	}
}
