/*
 * Static image helpers: getSmallBitmap decodes a scaled-down image, saveBitmap writes one as JPEG,
 * and deleteDirectory empties a folder.
 */
package com.galdarix.portal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传图片的缩放、保存与清理
 */
public class PictureUtils {

	/** 删除目录下的所有文件（目录不存在时什么也不做） */
	public static void deleteDirectory(String path) {
		File[] files = new File(path).listFiles();
		// Only direct children are deleted; a subfolder that still holds files stays, since
		// File.delete fails on non-empty directories.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** 按目标尺寸缩小读取图片 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while the halved image still covers both requested sides. For
		// example, 4000x3000 asked for 1000x750 stops at 4 and decodes to 1000x750.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 以JPEG保存图片，必要时创建目录 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}
}
