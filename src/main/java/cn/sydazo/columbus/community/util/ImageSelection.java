/*
 * Another name for SelectedPhotos.items; changes through either are seen by both.
 */
package cn.sydazo.columbus.community.util;

import java.util.ArrayList;

/**
 * 相册中选中的图片：与 SelectedPhotos.items 是同一个列表，发表页上传的就是它
 */
public class ImageSelection {

	public static ArrayList<ScreenUtil> selected = SelectedPhotos.items;
}
