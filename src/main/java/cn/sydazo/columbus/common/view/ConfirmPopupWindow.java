package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup of a given layout (yes/no confirm, upload tip, menu); callers find their views in
 * contentView. Shown in the middle of the anchor's window, which is dimmed to half alpha until
 * the popup closes, or as a menu below a view. When cancelable, back and outside touches close it;
 * otherwise only closePopWindow does.
 */
public class ConfirmPopupWindow {

	public View contentView;
	private final PopupWindow popupWindow;
	private final Activity activity;
	private final View anchorView;

	public ConfirmPopupWindow(Activity activity, int layoutId, View anchorView, boolean cancelable) {
		this.activity = activity;
		this.anchorView = anchorView;
		contentView = activity.getLayoutInflater().inflate(layoutId, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (cancelable) {
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	/** Centred in the anchor's window; the anchor must be attached. */
	public void showPopupWindow() {
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		setBackgroundAlpha(0.5f);
	}

	/** Below view, moved by x and y. */
	public void showBlowPopup(View view, int x, int y) {
		popupWindow.showAsDropDown(view, x, y);
	}

	public void closePopWindow() {
		popupWindow.dismiss();
		setBackgroundAlpha(1f);
	}

	private void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
}
