/*
 * Echoes a message to logcat, then appends it as a timestamped UTF-8 line to log.txt in the work
 * path. The file step is skipped when there is no work path.
 */
package com.velderel.xuewuba.utils;

import com.velnoren.base.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把调试信息追加到工作目录下的 log.txt
 */
public class PrintUtils {

	public static void writeLog(String msg) {
		android.util.Log.i("PrintUtils", String.valueOf(msg));
		if (FileUtils.getWorkPath() == null) {
			return;
		}
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msg + "\n";
		FileOutputStream out = null;
		try {
			// true opens the file in append mode, so it grows across calls.
			out = new FileOutputStream(FileUtils.getWorkPath() + "/log.txt", true);
			out.write(line.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
