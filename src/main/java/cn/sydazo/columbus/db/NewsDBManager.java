/*
 * Owns one SQLiteOpenHelper whose database holds a single news table; the only operation here
 * empties that table.
 */
package cn.sydazo.columbus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地消息数据库（SQLite），退出登录时清空保存的消息。
 */
public class NewsDBManager {

	private static final String DB_NAME = "news.db";
	private static final String TABLE_NEWS = "news";

	private final SQLiteOpenHelper helper;

	public NewsDBManager(Context context) {
		// Schema version 1 with an empty onUpgrade: raising the version would run no migration and
		// would keep the old table as it is.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 删除保存的全部消息
	 */
	public void deleteAllNewInfos() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause and null arguments delete every row; the first call also opens or
		// creates the database, running onCreate.
		db.delete(TABLE_NEWS, null, null);
	}
}
