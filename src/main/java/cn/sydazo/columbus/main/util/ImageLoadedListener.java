package cn.sydazo.columbus.main.util;

import android.graphics.Bitmap;

/**
 * 文件加载成功后回调
 */
public interface ImageLoadedListener {
	/**
	 * 图片加载完成回调
	 * @param imageDrawable
	 * @param imageUrl
	 */
	public void imageLoaded(Bitmap imageDrawable, String imageUrl);
}
