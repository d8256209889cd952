/*
 * Writes bitmaps as JPEG at quality 90 into one fixed folder under external storage, naming each
 * file picName plus ".JPEG". deleteDir empties that folder and then removes it.
 */
package org.taptwo.android.widget;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发布页图片的缓存目录：saveBitmap 存入，deleteDir 在离开发布页时清空。
 */
public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/xuewuba/formats/";

	public static void saveBitmap(Bitmap bm, String picName) throws IOException {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	public static void deleteDir() {
		File dir = new File(SDPATH);
		// listFiles returns null when the folder does not exist, and then the loop is skipped. The
		// folder itself can only be deleted once it is empty.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.delete();
	}
}
