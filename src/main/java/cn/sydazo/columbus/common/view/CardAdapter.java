/*
 * Binds a list of PersonBank items to rows of the given layout for the bank-card popup.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.refuel.model.PersonBank;

import java.util.List;

class CardAdapter extends BaseListAdapter<PersonBank> {
 
	final BankCardPopupWindow owner;

	CardAdapter(BankCardPopupWindow owner,Context context, List<PersonBank> list,
			int layundId) {
		super(context, list, layundId);
		this.owner=owner;
	}

	@Override
	public void convert(ViewHolder helper, PersonBank item) {
		// Every row hides its status text and shows only the value returned by getCard.
		TextView fillDescView=(TextView) helper.getView(R.id.tv_state);
		fillDescView.setVisibility(View.GONE);
		helper.setText(R.id.tv_name, item.getCard());
	}

}
