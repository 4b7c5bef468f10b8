/*
 * One album folder as built by ImageHelper; fileCount counts its images.
 */
package cn.sydazo.columbus.community.util;

import java.util.List;

/**
 * 相册中的一个文件夹：名称、图片数和其中的图片
 */
public class ImageBucket {

	public int fileCount = 0;

	public String folderName;

	public List<ImageItem> images;
}
