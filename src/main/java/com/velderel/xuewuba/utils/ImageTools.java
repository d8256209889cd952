/*
 * Writes bitmaps as JPEG files into a xuewuba folder on external storage, creating the folder when
 * needed. Both save methods encode into memory first, then write stores the bytes in a file of the
 * given name. Any IO error is printed and swallowed.
 */
package com.velderel.xuewuba.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存到 SD 卡的 xuewuba 目录
 */
public class ImageTools {

	private static File file(String name) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/xuewuba/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	/** 原样保存为 JPEG */
	public static void saveImg(Bitmap bitmap, String name) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		write(baos, name);
	}

	/** 压缩到 100KB 以内再保存 */
	public static void compressBmpToFile(Bitmap bitmap, String name) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality steps down from 80 by 10 until the size is small enough or quality reaches 10;
		// for example, 180KB at 80 is retried at 70, then 60, and so on. Integer division lets
		// anything under 101KB pass.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		write(baos, name);
	}

	private static void write(ByteArrayOutputStream baos, String name) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file(name));
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
