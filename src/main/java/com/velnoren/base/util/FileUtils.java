/*
 * Resolves and creates the app's working folders. A root is chosen once: external storage if it is
 * mounted, otherwise the app's internal files folder. The work folder is root + "/" + sysname,
 * with tmp, database and picture subfolders under it. setWorkPath must run before any getter,
 * because the getters build on mWorkPath and the internal-storage fallback needs the stored
 * context.
 */
package com.velnoren.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径
 * 
 */
public class FileUtils {
	private static final String TMP_PATH_NAME = "tmp";
	private static final String DB_PATH_NAME = "database";
	private static final String PIC_PATH_NAME = "picture";
	private static String mWorkPath = null;
	private static String mSDpath = null;
	private static Context mContext;
	private static Boolean mGetSDpath = false;

	private static String getRootPath() {
		// The root is computed only once and cached. Later calls return the cached path even if
		// storage has since been mounted or removed.
		if (!mGetSDpath || mSDpath == null) {
			mGetSDpath = true;
		} else {
			return mSDpath;
		}

		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();
			mSDpath = sdDir.toString();
		} else {
			// Reached only when external storage is not mounted; it relies on mContext, which
			// setWorkPath stores just before calling this.
			mSDpath = mContext.getFilesDir().toString();
		}
		return mSDpath;
	}

	// 设置存放路径
	public static void setWorkPath(Context context, String sysname) {
		mContext = context;
		if (getRootPath() != null) {
			// getRootPath always sets mSDpath on this path, so the work folder is the root plus
			// the given name, for example root + "/myapp".
			mWorkPath = mSDpath + "/" + sysname;
		}
		File f = new File(mWorkPath);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static String getWorkPath() {
		return mWorkPath;
	}

	public static String getTmpPath() {
		// Each getter creates its subfolder on demand, then returns the same path string without a
		// trailing slash.
		File f = new File(mWorkPath + "/" + TMP_PATH_NAME);
		if (!f.exists()) {
			f.mkdirs();
		}
		return mWorkPath + "/" + TMP_PATH_NAME;
	}

	public static String getDBpath() {
		File f = new File(mWorkPath + "/" + DB_PATH_NAME);
		if (!f.exists()) {
			f.mkdirs();
		}
		return mWorkPath + "/" + DB_PATH_NAME;
	}

	public static String getPicPath() {
		File f = new File(mWorkPath + "/" + PIC_PATH_NAME);
		if (!f.exists()) {
			f.mkdirs();
		}
		return mWorkPath + "/" + PIC_PATH_NAME;
	}

}
