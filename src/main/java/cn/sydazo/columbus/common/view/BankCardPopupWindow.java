/*
 * Shows a dropdown-style popup listing bank cards under an anchor view. The constructor builds the
 * popup, titles it and attaches a card adapter plus item-click and dismiss listeners, each handed
 * this object. setLocation must supply the anchor before showPopupWindow, which centres the popup
 * below it and dims the activity window until closePopWindow restores full opacity.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.refuel.model.PersonBank;

import java.util.List;

public class BankCardPopupWindow implements View.OnClickListener {

	private Activity activity;
	private View popupView;
	private View anchorView;
	private BaseListAdapter<PersonBank> adapter;
	private ListView listView;

	private PopupWindow popupWindow = null;
	private int layoutId;
	private TextView titleView;
	int popupWidth = 0;
	Handler handler;
	List<PersonBank> bankCards;
	int mode;

	public BankCardPopupWindow(Activity context, Handler handler, List<PersonBank> bankCards, int mode) {
		this.activity = context;
		this.layoutId = R.layout.layout_pop_list_select;
		this.handler = handler;
		this.bankCards = bankCards;
		this.mode = mode;
		initConfirmPopupWindow();
	}

	/**
	 * Being focusable and outside-touchable with a background drawable lets a tap outside the
	 * popup dismiss it.
	 */
	public void initConfirmPopupWindow() {
		LayoutInflater mInflater = activity.getLayoutInflater();
		popupView = mInflater.inflate(layoutId, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		titleView = (TextView) popupView.findViewById(R.id.tv_title);
		listView = (ListView) popupView.findViewById(R.id.tv_context);
		adapter = new CardAdapter(this, activity, bankCards, R.layout.layout_ship_item);
		titleView.setText("请选择银行卡号");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void closePopWindow() {
		popupWindow.dismiss();
		setWindowAlpha(1f);
	}

	/**
	 * Before the popup's first layout its measured width is 0, so 456 (342 * 4 / 3) is used
	 * instead. The x offset centres the popup on the anchor: an anchor at x 300 and 200 wide, with
	 * width 456, gives 300 + 100 - 228 = 172. The y offset is the anchor's bottom edge.
	 */
	public void showPopupWindow() {
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		popupWidth = popupView.getMeasuredWidth();
		if (popupWidth == 0) {
			popupWidth = 342 * 4 / 3;
		}
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + (this.anchorView.getWidth() / 2) - popupWidth / 2, location[1]
				+ this.anchorView.getHeight());
		setWindowAlpha(0.5f);
	}

	/**
	 * Sets the alpha of the whole activity window: 0.5 while the popup shows and 1 after
	 * closePopWindow.
	 */
	private void setWindowAlpha(float f) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
	}

	public Activity getContext() {
		return activity;
	}

	public void setContext(Activity context) {
		this.activity = context;
	}

	public void setLocation(View view) {
		this.anchorView = view;
	}
}
