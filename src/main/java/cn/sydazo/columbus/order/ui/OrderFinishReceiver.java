/*
 * Listens for the "orderIsFinish" broadcast and asks the owning fragment's handler to switch tabs:
 * type 2 or 3 sends message 2, type 4 sends message 4, and any other type is ignored.
 */
package cn.sydazo.columbus.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderFinishReceiver extends BroadcastReceiver{
	
	final OrderFragment outerFragment;
	
	OrderFinishReceiver(OrderFragment oFragment) {
		outerFragment = oFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("orderIsFinish")) {
			if(intent.getExtras().getInt("type", -1)==3){
				outerFragment.handler.sendEmptyMessage(2);
			}else if(intent.getExtras().getInt("type", -1)==2){
				outerFragment.handler.sendEmptyMessage(2);
			}else if(intent.getExtras().getInt("type", -1)==4){
				outerFragment.handler.sendEmptyMessage(4);
			}
			
		}
	}
}
