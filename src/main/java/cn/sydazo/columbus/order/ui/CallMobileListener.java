/*
 * Handles the call button on an order row by opening the phone dialer with the order's mobile
 * number filled in. It saves that number in UserPrefs and starts the dial screen from the
 * adapter's outer fragment with a slide-in transition.
 */
package cn.sydazo.columbus.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.order.model.OrderEntity;

class CallMobileListener implements View.OnClickListener{
	final OrderAdapter adapter;
	private final OrderEntity entity;
	CallMobileListener(OrderAdapter orderAdapter, OrderEntity entity) {
		this.adapter = orderAdapter;
		this.entity = entity;
	}
	@Override
	public void onClick(View v) {
		Intent phoneIntent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+entity.getMobile()));
		UserPrefs.setTele_Num(entity.getMobile());
		// The new-task flag starts the dialer in its own task instead of the fragment's.
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		
		adapter.outerFragment.startActivity(phoneIntent); 
		adapter.outerFragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
