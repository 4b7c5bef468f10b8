/*
 * Queries the media store for every picture and groups them by bucket into ImageBucket objects,
 * attaching each picture's thumbnail path from a separate thumbnail query. The singleton keeps the
 * grouping after the first build and rebuilds only when a refresh is asked for. init must run
 * before getImagesBucketList, since both queries go through resolver.
 */
package cn.sydazo.columbus.community.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读出手机中的图片，按所在文件夹分组；读过一次后不再重读，除非要求刷新
 */
public class ImageHelper {

	private static ImageHelper instance;

	private ContentResolver resolver;

	/** 文件夹编号 → 文件夹 */
	private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();

	private boolean loaded = false;

	private ImageHelper() {
	}

	public static ImageHelper getHelper() {
		if (instance == null) {
			instance = new ImageHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (resolver == null) {
			// Only the first context's resolver is kept.
			resolver = context.getContentResolver();
		}
	}

	/** 所有图片的缩略图路径：图片编号 → 缩略图文件 */
	private HashMap<String, String> readThumbnails() {
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		String[] columns = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor == null) {
			return thumbnails;
		}
		while (cursor.moveToNext()) {
			// Image ids are read as ints and turned into strings so they match the _ID strings
			// read in buildBuckets; when one picture has several thumbnail rows, the last one read
			// wins.
			thumbnails.put(String.valueOf(cursor.getInt(0)), cursor.getString(1));
		}
		cursor.close();
		return thumbnails;
	}

	private void buildBuckets() {
		buckets.clear();
		HashMap<String, String> thumbnails = readThumbnails();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String path = cursor.getString(1);
				String bucketId = cursor.getString(2);
				// The LinkedHashMap keeps folders in the order their first picture appears in the
				// cursor.
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.images = new ArrayList<ImageItem>();
					bucket.folderName = cursor.getString(3);
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.path = path;
				// A picture without a thumbnail row gets null here, and BitmapCache then reads the
				// source file.
				item.thumbnailPath = thumbnails.get(id);
				bucket.images.add(item);
				bucket.fileCount++;
			}
			cursor.close();
		}
		// Set even when the query returns no cursor, so an empty result is kept until a refresh.
		loaded = true;
	}

	/**
	 * 图片文件夹列表
	 *
	 * @param refresh 为 true 时重新读媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !loaded) {
			buildBuckets();
		}
		// A new list on each call, but the buckets in it are the cached objects.
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
