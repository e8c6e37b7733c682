/*
 * Appends each log line to log/app.log under the app's files directory, opening and closing the
 * file on every write. write is synchronized, so lines from different threads don't interleave and
 * the shared date formatter isn't used concurrently. Write failures are printed and the line is
 * dropped.
 */
package com.obdera.frame.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输出到文件的日志，写在应用私有目录的log/app.log
 */
public class FileLogTarget implements LogTarget {
	/**
	 * Indexed by the android.util.Log level constant: VERBOSE (2) maps to V, ERROR (6) to E and
	 * ASSERT (7) to A. Indexes 0 and 1 are placeholders.
	 */
	private static final String LEVELS = "??VDIWEA";
	private final File file;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	public FileLogTarget(Context context) {
		File dir = new File(context.getFilesDir(), "log");
		dir.mkdirs();
		file = new File(dir, "app.log");
	}

	@Override
	public synchronized void write(int level, String tag, String msg) {
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(format.format(new Date()) + " " + LEVELS.charAt(level) + "/" + tag + ": " + msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
