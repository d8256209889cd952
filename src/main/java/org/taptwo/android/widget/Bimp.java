/*
 * Keeps the publish page's picked images in static lists that several screens share. It also
 * decodes images at reduced size and saves bitmaps to disk. compressImageFromFile first reads only
 * the bounds, then decodes with a power-of-two sample size. saveFile writes a bitmap as JPEG at
 * quality 80, creating the folder if needed.
 */
package org.taptwo.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布页选中的图片：drr 为本地路径，bmp 为已解码的缩略图（max 张已解码），两者按下标对应。
 */
public class Bimp {
	public static int max = 0;
	public static boolean act_bool = true;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/** 按比例缩小读取图片，长边不超过800像素 */
	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// The sample doubles until the long side divided by it is at most 800. For a 3000 px side:
		// 3000/1, then 1500/2, then 750 at sample 4, where it stops. Integer division lets a 1601
		// px side stop at sample 2, since 1601/2 is 800.
		while (side / sample > 800) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(srcPath, opts);
	}

	/** 把图片以JPEG保存到 path 目录下的 fileName 文件 */
	public static File saveFile(Bitmap bm, String path, String fileName) throws IOException {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		return file;
	}
}
