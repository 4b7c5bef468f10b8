/*
 * An album picture whose image path is the path field, so ScreenUtil.getBitmap decodes path.
 */
package cn.sydazo.columbus.community.util;

/**
 * 相册中的一张图片：原图路径 path（即 getImagePath）和缩略图路径 thumbnailPath
 */
public class ImageItem extends ScreenUtil {

	public String path;

	public String thumbnailPath;

	@Override
	public String getImagePath() {
		return path;
	}

	@Override
	public void setImagePath(String imagePath) {
		this.path = imagePath;
	}
}
