/*
 * Opens ShipsDetails for a tapped ship in the MyShipping list, passing its sid as an int extra
 * named "sid" and running the slide_right_in and slide_left_out animations.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.user.personal.model.MyShipEntity;

class MyShipItemClickListener implements AdapterView.OnItemClickListener {
	final MyShipping myShipping;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is looked up in myShipping.shipList, so that list must match the rows the
		// adapter shows.
		MyShipEntity shipInfo = myShipping.shipList.get(position);
		int sid = shipInfo.getSid();
		Intent intent = new Intent(myShipping, ShipsDetails.class);
		intent.putExtra("sid", sid);
		myShipping.startActivity(intent);
		myShipping.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	MyShipItemClickListener(MyShipping myShipping) {
		super();
		this.myShipping = myShipping;
	}
}
