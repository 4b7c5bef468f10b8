/*
 * Downloads an image on a background thread and shows it in the ImageView given to the
 * constructor. execute takes the URL string as its first parameter, and doInBackground hands it to
 * loadBitmap. onPostExecute runs on the UI thread and passes the resulting Bitmap to showBitmap,
 * which wraps it in a BitmapDrawable.
 */
package cn.sydazo.columbus.common.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask {

	private Context context;
	private ImageView imageView;
	
	@Override
	protected Object doInBackground(Object... params) {
		return this.loadBitmap((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showBitmap((Bitmap) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		this.reportProgress((Integer[]) values);
	}

	public ImageLoadTask(Context context,ImageView imageView){
		this.context = context;
		this.imageView = imageView;
	}
	
	/**
	 * Any failure to open or decode is printed and null is returned. The stream is closed in
	 * finally whether or not decoding succeeded.
	 */
	protected Bitmap loadBitmap(String... urls) {
		System.out.println("异步加载图片开始！");
		String url = urls[0];
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			//IO流
			in = new URL(url).openStream();
			//将流转化为bitmap位图
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeQuietly(in);
		}
		return bitmap;
	}

	protected void reportProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		System.out.println("进程进度：" + progress);
	}

	/**
	 * A null bitmap from a failed load still produces a BitmapDrawable, which replaces whatever
	 * the view showed before.
	 */
	protected void showBitmap(Bitmap bitmap) {
		Resources res = context.getResources();
		BitmapDrawable bg = new BitmapDrawable(res,bitmap);
		imageView.setImageDrawable(bg);
		System.out.println("异步加载图片完成！");
	}

}
