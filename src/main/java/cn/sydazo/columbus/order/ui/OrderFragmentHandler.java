/*
 * Runs tab switches and list refreshes for OrderFragment. Messages 2, 3 and 4 each set tabType,
 * reset all tab colours and then highlight one tab. Each then empties the order list, rebinds the
 * adapter, resets paging to 0 and loads with a matching statusFilter. Message 0x112 only rebinds
 * and ends the refresh.
 */
package cn.sydazo.columbus.order.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.R;

class OrderFragmentHandler extends Handler {
	
	final OrderFragment outerFragment;
	
	OrderFragmentHandler(OrderFragment oFragment) {
		outerFragment = oFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Codes map to tabs and filters: 2 gives tab 2 with filter 2, 3 gives tab 3 with filter
		// 99, and 4 gives tab 1 with filter 0.
		switch (msg.what) {
		case 2:
			outerFragment.tabType = 2;
			outerFragment.resetTabColors();
			outerFragment.inProgressLayout.setBackgroundDrawable(outerFragment.getActivity().getResources().getDrawable(R.drawable.shape_no_radius_order_white));
			outerFragment.inProgressText.setTextColor(Color.parseColor("#0f98d9"));
			// The list is cleared and paging reset before loadOrders, so the new tab starts at
			// page 0 with no rows left from the previous tab.
			outerFragment.orders.clear();
			outerFragment.setAdapter();
			outerFragment.pageIndex.set(0);
			outerFragment.statusFilter = 2;
			outerFragment.loadOrders(outerFragment.tabType);
			break;
		
		case 3:
			outerFragment.tabType = 3;
			outerFragment.resetTabColors();
			outerFragment.finishedLayout.setBackgroundDrawable(outerFragment.getActivity().getResources().getDrawable(R.drawable.shape_item_right_white));
			outerFragment.finishedText.setTextColor(Color.parseColor("#0f98d9"));
			outerFragment.orders.clear();
			outerFragment.setAdapter();
			outerFragment.pageIndex.set(0);
			outerFragment.statusFilter = 99;
			outerFragment.loadOrders(outerFragment.tabType);
			break;
		
		case 4:
			outerFragment.tabType = 1;
			outerFragment.resetTabColors();
			outerFragment.pendingLayout.setBackgroundDrawable(outerFragment.getActivity().getResources().getDrawable(R.drawable.shape_item_left_white));
			outerFragment.pendingText.setTextColor(Color.parseColor("#0f98d9"));
			outerFragment.orders.clear();
			outerFragment.setAdapter();
			outerFragment.pageIndex.set(0);
			outerFragment.statusFilter = 0;
			outerFragment.loadOrders(outerFragment.tabType);
			break;
		
		case 0x112:
			outerFragment.setAdapter();
			outerFragment.finishRefresh();
			break;
		
		default:
			break;
		}
	}
}
