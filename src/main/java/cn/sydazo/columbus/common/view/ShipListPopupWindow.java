package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import cn.sydazo.columbus.myship.model.ShipAmount;

import java.util.List;

/**
 * Ship list under an anchor, as BankCardPopupWindow does for cards: a tap closes it and sends the
 * handler the given what with the row under "position".
 */
public class ShipListPopupWindow {

	private Activity activity;
	private View popupView;
	private View anchorView;
	private PopupWindow popupWindow = null;
	int popupWidth = 0;
	Handler handler;
	List<ShipAmount> ships;
	int what;

	public ShipListPopupWindow(Activity context, Handler handler, List<ShipAmount> ships, int what) {
		this.activity = context;
		this.handler = handler;
		this.ships = ships;
		this.what = what;
		initPopupWindow();
	}

	private void initPopupWindow() {
		LayoutInflater mInflater = activity.getLayoutInflater();
		popupView = mInflater.inflate(R.layout.layout_pop_list_select, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		TextView titleView = (TextView) popupView.findViewById(R.id.tv_title);
		ListView listView = (ListView) popupView.findViewById(R.id.tv_context);
		titleView.setText("请选择船舶");
		listView.setAdapter(new ShipAdapter(activity, ships));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < ships.size()) {
					closePopWindow();
					if (handler != null) {
						Message msg = new Message();
						msg.what = what;
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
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

	public void closePopWindow() {
		popupWindow.dismiss();
		setWindowAlpha(1f);
	}

	public void showPopupWindow() {
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		popupWidth = popupView.getMeasuredWidth();
		if (popupWidth == 0) {
			popupWidth = 342 * 4 / 3;
		}
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + (anchorView.getWidth() / 2) - popupWidth / 2, location[1]
				+ anchorView.getHeight());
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

	/** One row per ship: its number. */
	static class ShipAdapter extends BaseListAdapter<ShipAmount> {

		ShipAdapter(Context context, List<ShipAmount> list) {
			super(context, list, R.layout.layout_ship_item);
		}

		@Override
		public void convert(ViewHolder helper, ShipAmount item) {
			helper.setText(R.id.tv_name, item.getSno());
			((TextView) helper.getView(R.id.tv_state)).setVisibility(View.GONE);
		}
	}
}
