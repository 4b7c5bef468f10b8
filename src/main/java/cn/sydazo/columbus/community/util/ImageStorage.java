/*
 * Keeps the app's picture folder under several names that all hold the same string, together with
 * the file work done in it: saving a bitmap as a full-quality JPEG, shrinking pictures into
 * temporary files before upload, and deleting those files afterwards. compressImage maps each
 * original path to the file to send and records every temporary file it writes, so
 * cleanTemplateFiles has to run after the upload, not before it.
 */
package cn.sydazo.columbus.community.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * 拍照、选图和上传用的图片文件夹（SD 卡上的 Photo_LJ/），各处用到的名字都指向这同一个文件夹，
 * 以 "/" 结尾，可直接接文件名。
 */
public class ImageStorage {

	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/Photo_LJ/";
	public static final String PHOTO_DIR = IMAGE_DIR;
	public static final String dirPath = IMAGE_DIR;
	public static final String directory = IMAGE_DIR;
	public static final String imageDir = IMAGE_DIR;
	public static final String storageDir = IMAGE_DIR;
	public static final String storagePath = IMAGE_DIR;

	/** 上传前压缩出的临时文件名前缀 */
	private static final String TEMP_PREFIX = "upload_";

	/** 压缩出的临时文件，上传完由 cleanTemplateFiles 删除 */
	private static final List<String> templateFiles = new ArrayList<String>();

	/** SD 卡是否可用 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 把图片以 JPEG 存为 IMAGE_DIR + name + ".JPEG"；图片为空或写入失败时什么也不留下 */
	public static void saveBitmap(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(IMAGE_DIR);
		dir.mkdirs();
		File file = new File(dir, name + ".JPEG");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传前压缩 key 所指的图片：缩到不大于屏幕的尺寸、JPEG 质量 70，存成临时文件，
	 * filePaths 中 key 对应临时文件的路径；读不出图片时对应原路径。
	 */
	public static void compressImage(Context context, String key, Map<String, String> filePaths) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(key, options);
		// A file without readable image bounds is sent as it is.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			filePaths.put(key, key);
			return;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The long side is capped at the larger screen side but never below 800 pixels; a
		// 4000×3000 photo on a 1080×1920 screen gets maxSide 1920, and the loop stops at sample 4,
		// about 1000×750.
		int maxSide = Math.max(Math.max(metrics.widthPixels, metrics.heightPixels), 800);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(key, options);
		if (bitmap == null) {
			filePaths.put(key, key);
			return;
		}
		// The index is the number of temporary files so far, so two pictures both named a.jpg
		// become upload_0_a.jpg and upload_1_a.jpg; it starts again at 0 after cleanTemplateFiles.
		File out = new File(IMAGE_DIR, TEMP_PREFIX + templateFiles.size() + "_" + new File(key).getName());
		try {
			new File(IMAGE_DIR).mkdirs();
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
			fos.close();
			templateFiles.add(out.getPath());
			filePaths.put(key, out.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			// After a write failure the original path is sent.
			filePaths.put(key, key);
		}
	}

	/** 删除上传时压缩出的临时文件 */
	public static void cleanTemplateFiles() {
		for (String path : templateFiles) {
			new File(path).delete();
		}
		// Paths are dropped from the list whether or not their delete succeeded.
		templateFiles.clear();
	}

	/** 资源图片转为 Bitmap */
	public static Bitmap drawable2Bitmap(int resId, Context context) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Bitmap 转为 JPEG 数据流 */
	public static InputStream bitmap2InputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
