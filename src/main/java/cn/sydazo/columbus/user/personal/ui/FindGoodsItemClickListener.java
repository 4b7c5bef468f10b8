/*
 * Turns a tap in FindGoodsFragment's grid into a start of UpdatelLandView. The tapped ship's id,
 * number and pictures go in as extras, along with the fragment's paramValue.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.user.personal.model.MyShipEntity;

/**
 * Opens the tapped ship's route screen with the extras UpdatelLandView reads.
 */
class FindGoodsItemClickListener implements AdapterView.OnItemClickListener {
	final FindGoodsFragment fragment;

	FindGoodsItemClickListener(FindGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tap position indexes fragment.ships directly, so that list must stay in the same
		// order as the grid's data.
		MyShipEntity ship = fragment.ships.get(position);
		Intent intent = new Intent(fragment.getActivity(), UpdatelLandView.class);
		// The numeric sid is passed as a String, so the receiving screen must read "shipid" as a
		// string extra.
		intent.putExtra("shipid", String.valueOf(ship.getSid()));
		intent.putExtra("shipname", ship.getNo());
		intent.putExtra("param", fragment.paramValue);
		intent.putExtra("photo", ship.getShipPic());
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
