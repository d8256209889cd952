/*
 * Measures and clears app storage. getCacheSize sums file lengths recursively and formats the
 * total with a unit. Each clean method points deleteFilesByDirectory at one app data subdirectory,
 * which empties it recursively but keeps the directory itself.
 */
package com.velderel.xuewuba.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class CacheUtil {

	/** 目录的大小，带单位：Byte、KB、MB、GB */
	public static String getCacheSize(File file) {
		return getFormatSize(getFolderSize(file));
	}

	/** 清除 /data/data/包名/shared_prefs */
	public static void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
	}

	/** 清除 /data/data/包名/cache */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** 清除 /data/data/包名/databases */
	public static void cleanDatabases(Context context) {
		deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "databases"));
	}

	/** 清除 /data/data/包名/files */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// Subdirectories are emptied before their delete call, because File.delete only
			// removes empty directories.
			for (File item : directory.listFiles()) {
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		for (File f : file.listFiles()) {
			size += getFolderSize(f);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Example: 1536 bytes is 1.5 KB, which is under 1 MB, so the result is 1.50KB. Under 1024
		// bytes the raw double is printed, for example 500.0Byte.
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// BigDecimal rounds half up to exactly two decimal places, and toPlainString avoids
			// exponent notation.
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
