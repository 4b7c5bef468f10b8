package cn.sydazo.columbus.user.personal.ui;

import android.view.View;

import cn.sydazo.columbus.R;

/**
 * WeightFragment's buttons: the "all" image clears the weight filter, the confirm button sends the
 * typed range.
 */
class WeightClickListener implements View.OnClickListener {
	final WeightFragment fragment;

	WeightClickListener(WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all:
			fragment.returnWeight(1);
			break;
		case R.id.btn_weight:
			fragment.returnWeight(0);
			break;
		default:
			break;
		}
	}
}
