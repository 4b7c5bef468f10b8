/*
 * Binds each LocationEntity to a list row that shows its name. The row whose name matches the
 * owning fragment's origin_name gets a blue background and white text, and every other row gets
 * gray and black. Because convert reads fragment.origin_name each time a row is bound, changing
 * that field and refreshing the list moves the highlight.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class RegionListAdapter extends BaseListAdapter<LocationEntity> {

		final RegionFilteringFragment fragment;

		RegionListAdapter(RegionFilteringFragment fragment, Context context, List<LocationEntity> list,
				int itemLayoutId) {
			super(context, list, itemLayoutId);
			// The fragment is kept so that convert can read its current origin_name when each row
			// is bound.
			this.fragment = fragment;
		}

		@Override
		public void convert(ViewHolder holder, LocationEntity item) {
			holder.setText(R.id.origon_item_name, item.getName());
			// The row whose name equals fragment.origin_name is highlighted, and the match is
			// checked on each bind. getName must not be null here.
			if (item.getName().equals(fragment.origin_name)) {
				holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
				holder.setFontColor(R.id.origon_item_name, Color.WHITE);
			} else {
				holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
				holder.setFontColor(R.id.origon_item_name, Color.BLACK);
			}
		}

	}
