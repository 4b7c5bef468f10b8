/*
 * Opens the start selector, the destination selector or the time picker when the matching
 * ship-state field is touched.
 */
package cn.sydazo.columbus.common.view;

import android.view.MotionEvent;
import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.AddShipStateDialog.AddShipStateBuilder;

class StateTouchListener implements View.OnTouchListener {
	private final AddShipStateBuilder builder;

	StateTouchListener(AddShipStateBuilder addShipStateBuilder) {
		this.builder = addShipStateBuilder;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		// Only finger-down opens a selector; later events of the gesture return true and never
		// reach the field, while the down returns false.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		switch (view.getId()) {
		case R.id.et_start:
			builder.showStartSelector();
			break;
		case R.id.et_mdd:
			builder.showDestinationSelector();
			break;
		case R.id.et_kcsj:
			builder.showEmptyTimePicker();
			break;
		default:
			break;
		}
		return handled;
	}
}
