package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.os.Handler;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.myship.model.ShipAmount;

import java.util.List;

/**
 * Ship list under an anchor, as BankCardPopupWindow does for cards: a tap closes it and sends the
 * handler the given what with the row under "position".
 */
public class ShipListPopupWindow extends ListSelectPopup<ShipAmount> {

	public ShipListPopupWindow(Activity context, Handler handler, List<ShipAmount> ships, int what) {
		super(context, handler, ships, what, "请选择船舶");
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	/** One row per ship: its number. */
	@Override
	String label(ShipAmount item) {
		return item.getSno();
	}
}
