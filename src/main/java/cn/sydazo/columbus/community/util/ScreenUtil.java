/*
 * A chosen picture: its path and a bitmap that is decoded on the first getBitmap call and then
 * kept.
 */
package cn.sydazo.columbus.community.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张已选的图片：文件路径和显示用的 Bitmap；没有设过 Bitmap 时按路径读出缩小的图
 */
public class ScreenUtil {

	/** 读图时长边不超过的像素数 */
	private static final int MAX_SIDE = 800;

	private String imagePath;

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		// Goes through getImagePath, so subclasses such as ImageItem supply the path; a failed
		// decode leaves bitmap null, and the next call tries again.
		if (bitmap == null && getImagePath() != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(getImagePath(), options);
			int sample = 1;
			// A 3264×2448 photo gives 1632, 816, then 408 ≤ 800, so sample 8, about 408×306.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(getImagePath(), options);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
