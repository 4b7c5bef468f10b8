/*
 * Shows toasts centred on screen and shifted down, with optional image. Each call replaces the
 * static toast field with the newly created toast. The public duration fields hold
 * Toast.LENGTH_LONG or LENGTH_SHORT for callers to pass in.
 */
package cn.sydazo.columbus.common.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast = null;

	public static int DURATION_LONG = Toast.LENGTH_LONG;

	public static int DURATION_SHORT = Toast.LENGTH_SHORT;

	public static int TOAST_DURATION = Toast.LENGTH_SHORT;

	/**
	 * 仅显示文字消息
	 */
	public static void TextToast(final Context cot, final CharSequence content,
			final int duration) {
		toast = Toast.makeText(cot, content, duration);
		// With Gravity.CENTER, the y offset of 300 pixels moves the toast that far below the
		// screen centre.
		toast.setGravity(Gravity.CENTER, 0, 300);
		toast.show();
	}

	/**
	 * 仅显示文字消息
	 */
	public static void TextToast(final Context cot, final int resId,
			final int duration) {
		// Same as the text variant, but the message is loaded from a string resource id.
		toast = Toast.makeText(cot, resId, duration);
		toast.setGravity(Gravity.CENTER, 0, 300);
		toast.show();
	}

	/**
	 * 文字和图片都显示
	 */
	public static void ImageToast(final Context cot, final int imageId,
			final CharSequence content, final int duration) {
		toast = Toast.makeText(cot, content, duration);
		toast.setGravity(Gravity.CENTER, 0, 300);
		// 获取toast的默认view
		View toastView = toast.getView();
		ImageView imageView = new ImageView(cot);
		imageView.setImageResource(imageId);

		LinearLayout linearLayout = new LinearLayout(cot);
		linearLayout.addView(imageView);
		// 添加toast原来文字
		linearLayout.addView(toastView);
		toast.setView(linearLayout);
		toast.show();
	}
}
