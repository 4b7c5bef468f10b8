/*
 * The chosen pictures; photos and ImageSelection.selected are this same list object.
 */
package cn.sydazo.columbus.community.util;

import java.util.ArrayList;

/**
 * 已选的图片（拍照或相册中选中），发表时上传的就是 items；photos 是同一个列表
 */
public class SelectedPhotos {

	public static ArrayList<ScreenUtil> items = new ArrayList<ScreenUtil>();

	public static ArrayList<ScreenUtil> photos = items;

	public static int count = 0;
}
