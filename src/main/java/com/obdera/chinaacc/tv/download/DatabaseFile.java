/*
 * Keeps one lazily opened read-write SQLite database for the app in static fields shared by all
 * callers. initialize must run first, because it creates the database folder under the app's data
 * directory and sets dbPath and context. getDatabase then copies a bundled chinaacc.db class-path
 * resource into place when the file is missing, and opens or reopens the cached handle.
 */
package com.obdera.chinaacc.tv.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import com.obdera.chinaacc.tv.config.ApiConfig;

public class DatabaseFile {

	/** 操作数据库对象的上下文 */
	private static Context context;

	/** 数据库的名称 */
	private static String databaseName = "chinaacc.db";

	/** 数据库的路径 */
	private static String dbPath;

	/** 数据库对象 */
	private static SQLiteDatabase database;

	/**
	 * 初始化上下文，创建数据库文件夹，数据库路径
	 * 
	 * @param ctx
	 */
	public static void initialize(Context ctx) {
		File file = new File("/data/data/com.obdera.chinaacc.tv"
				+ File.separator + ApiConfig.getDbDir());
		if (!file.exists()) {
			file.mkdirs();
		}
		context = ctx;
		dbPath = "/data/data/com.obdera.chinaacc.tv"
				+ File.separator + ApiConfig.getDbDir()
				+ File.separator + databaseName;
	}

	public static void close() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * 获取数据库对象
	 */
	public static SQLiteDatabase getDatabase() {
		// On first use the file does not exist yet, so the bundled copy is written before opening.
		if (!databaseExists()) {
			copyDatabaseFromResources();
		}
		// A handle closed through close() is reopened here instead of being returned closed.
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		return database;
	}

	/**
	 * 数据库文件是否存在
	 */
	private static boolean databaseExists() {
		File dbf = new File(dbPath);
		if (dbf.exists()) {
			return true;
		} else
			return false;
	}

	/**
	 * 从类路径资源拷贝数据库文件到数据库路径
	 */
	private static void copyDatabaseFromResources() {
		Class<?> contextClass = null;
		InputStream is = null;
		FileOutputStream fos = null;
		// Copies in 7 KB chunks until read returns 0 or -1.
		byte[] buff = new byte[7 * 1024];
		int count = 0;
		try {
			contextClass = context.getClass();
			is = contextClass.getClassLoader().getResourceAsStream("chinaacc.db");
			fos = new FileOutputStream(dbPath);
			while ((count = is.read(buff)) > 0) {
				fos.write(buff, 0, count);

			}
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// 拷贝失败：删除不完整的文件，下次再拷贝
			new File(dbPath).delete();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
