/*
 * Stops the activity's scrollView from intercepting a gesture while it is in progress, then
 * releases it on ACTION_UP, so the touched view can scroll inside the scroll view.
 */
package cn.sydazo.columbus.order.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class OrderInfoTouchListener implements OnTouchListener {
	OrderInfoTouchListener(OrderInfoActivity orderInfoActivity) {
		super();
		this.activity = orderInfoActivity;
	}
	 final OrderInfoActivity activity;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.scrollView.requestDisallowInterceptTouchEvent(false);

		} else {
			activity.scrollView.requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
