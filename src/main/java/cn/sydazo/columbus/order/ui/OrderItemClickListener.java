/*
 * Handles taps on OrderFragment's order list. It does nothing but show an error while the network
 * flag is down. Otherwise it maps the tapped row to an order and opens one of two screens with a
 * slide transition. Tab type 1 opens PreOrderInfoActivity for a result, and any other tab opens
 * OrderInfoActivity, each with the identifiers that screen reads.
 */
package cn.sydazo.columbus.order.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.order.model.OrderEntity;

class OrderItemClickListener implements OnItemClickListener {
	OrderItemClickListener(OrderFragment orderFragment) {
		super();
		this.fragment = orderFragment;
	}

	final OrderFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!UILApplication.networkAvailable) {
			ExceptionTips.handlerException(fragment.getActivity(), "网络连接失败,请检查网络",
					fragment.pendingLayout);
			return;
		}
		// Row 0 is not an order: position 3 reads orders.get(2), while position 0 or a position
		// past the last order returns without action.
		if (fragment.orders == null || fragment.orders.size() == 0
				|| position < 1 || fragment.orders.size() <= position - 1)
			return;
		OrderEntity entity = fragment.orders.get(position - 1);
		if (fragment.tabType == 1) {
			Intent intent = new Intent(fragment.getActivity(),
					PreOrderInfoActivity.class);
			// Any cancel or swish flag gives status 1 before deal is checked, so a cancelled deal
			// still gets 1; deal alone gives 2, otherwise 0.
			if (entity.getScancel() == 1 || entity.getGcancel() == 1
					|| entity.getSwish() == 1) {
				intent.putExtra("status", 1);
			} else if (entity.getDeal() == 1) {
				intent.putExtra("status", 2);
			} else {
				intent.putExtra("status", 0);
			}

			intent.putExtra("oid", String.valueOf(entity.getId()));
			intent.putExtra("guid", String.valueOf(entity.getGuid()));
			intent.putExtra("mtype", entity.getMtype());
			intent.putExtra("position", position);
			// Request code 3; CancelOrderCallback answers with result code 4 and this same
			// position.
			fragment.startActivityForResult(intent, 3);
			fragment.getActivity().overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);

		} else {
			Intent intent = new Intent(fragment.getActivity(),
					OrderInfoActivity.class);
			intent.putExtra("sid", entity.getSid());
			intent.putExtra("id", entity.getId());
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
		}

	}
}
