/*
 * Binds tag strings to rows holding a tv_tag text view. Each tag is trimmed, and a null tag shows
 * as empty text. The background cycles through four shapes by row position.
 */
package cn.sydazo.columbus.shipside.ui;

import android.content.Context;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;

import java.util.List;

class TagAdapter extends BaseListAdapter<String>{
	final ShipSideDetailActivity activity;
	
	TagAdapter(ShipSideDetailActivity activity,Context context, List<String> mDatas,
			int itemLayoutResId){
		super(context, mDatas, itemLayoutResId);
		this.activity = activity;
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		TextView tvTag = helper.getView(R.id.tv_tag);
		if(item != null){
			tvTag.setText(item.trim());
		}else{
			tvTag.setText("");
		}
		// Position modulo 4 picks the shape. Rows 0, 4 and 8 get the cz shape, row 5 the dz shape,
		// row 6 cc_yes and row 7 cc_no, so every non-negative position matches one case.
		if(helper.getPosition() % 4 == 0)
			tvTag.setBackgroundResource(R.drawable.shipside_cz_shape);
		else if(helper.getPosition() % 4 == 1)
			tvTag.setBackgroundResource(R.drawable.shipside_dz_shape);
		else if(helper.getPosition() % 4 == 2)
			tvTag.setBackgroundResource(R.drawable.shipside_cc_yes_shape);
		else if(helper.getPosition() % 4 == 3)
			tvTag.setBackgroundResource(R.drawable.shipside_cc_no_shape);
	}
}
