/*
 * Builds one PopupWindow from layout_pop_list_select, fills its list through a BaseListAdapter
 * whose rows show label(item), and turns a row click into a Handler message. Subclasses supply
 * only the title and the label. showPopupWindow places it from the anchor's window coordinates and
 * dims the activity window. The dismiss listener and closePopWindow both restore full alpha, so
 * any way of closing undoes the dim.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;

import java.util.List;

/**
 * Popup list of names shown below an anchor view, like BankCardPopupWindow. A pick closes it and
 * sends the handler the given code as what and the row under "position".
 * setLocation() must be called before showPopupWindow().
 */
abstract class ListSelectPopup<T> {

	private Activity activity;
	private View popupView;
	private View anchorView;
	protected final PopupWindow popupWindow;
	Handler handler;
	List<T> items;
	int mode;

	ListSelectPopup(Activity context, Handler handler, List<T> items, int mode, String title) {
		this.activity = context;
		this.handler = handler;
		this.items = items;
		this.mode = mode;
		popupView = activity.getLayoutInflater().inflate(R.layout.layout_pop_list_select, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A background lets outside touches and the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		((TextView) popupView.findViewById(R.id.tv_title)).setText(title);
		ListView listView = (ListView) popupView.findViewById(R.id.tv_context);
		listView.setAdapter(new BaseListAdapter<T>(activity, items, R.layout.layout_ship_item) {
			@Override
			public void convert(ViewHolder holder, T item) {
				// The shared ship-item row has a state view that these lists hide.
				holder.getView(R.id.tv_state).setVisibility(View.GONE);
				holder.setText(R.id.tv_name, label(item));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks at positions past the end of items are ignored.
				if (position < items.size()) {
					// The popup is closed before the message is posted, so the handler runs with
					// it already dismissed.
					closePopWindow();
					Message msg = new Message();
					msg.what = mode;
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});
	}

	/** The text of one row. */
	abstract String label(T item);

	public void closePopWindow() {
		popupWindow.dismiss();
		setWindowAlpha(1f);
	}

	/** Centred under the anchor; the screen dims while it is open. */
	public void showPopupWindow() {
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		// getMeasuredWidth is 0 until the content has been measured, as before the first show; the
		// fallback is 342 * 4 / 3 = 456 pixels.
		int popupWidth = popupView.getMeasuredWidth();
		if (popupWidth == 0) {
			popupWidth = 342 * 4 / 3;
		}
		// x centres the popup on the anchor: an anchor at 100 that is 200 wide, with a 456-wide
		// popup, gives 100 + 100 - 228 = -28. y is the anchor's bottom edge.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
				location[0] + anchorView.getWidth() / 2 - popupWidth / 2,
				location[1] + anchorView.getHeight());
		setWindowAlpha(0.5f);
	}

	private void setWindowAlpha(float f) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		activity.getWindow().setAttributes(lp);
	}

	public void setLocation(View view) {
		this.anchorView = view;
	}
}
