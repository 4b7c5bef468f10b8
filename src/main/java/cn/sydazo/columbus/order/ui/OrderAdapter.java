/*
 * Renders one order per list row. For each OrderEntity it resolves source and destination names
 * through the owning OrderFragment, formats weight and date, and picks the verification and
 * contract badges. The status images depend on the fragment's current tabType, so the same entity
 * draws differently after a tab switch. Tapping the phone button of a row hands that row's item to
 * CallMobileListener.
 */
package cn.sydazo.columbus.order.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.CommonAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.order.model.OrderEntity;

import java.util.List;
import java.util.Map;

/**
 * 用adapter实现视图渲染
 * 
 */
class OrderAdapter extends CommonAdapter<OrderEntity> {
	
	/**
	 * Owning fragment, read on every convert call for city lookups and for tabType.
	 */
	final OrderFragment outerFragment;

	OrderAdapter(OrderFragment oFragment, Context context, List<OrderEntity> datas, int layoutId) {
		super(context, datas, layoutId);
		outerFragment = oFragment;
	}

	@Override
	public void convert(ViewHolder helper, OrderEntity item) {
		// Each lookup returns a map that may lack pName or cName, so the checks below write only
		// the names that exist.
		Map<String, Object> toMap = outerFragment.getCityNameById(item.getDest());
		Map<String, Object> fromMap = outerFragment.getCityNameById(item.getSrc());
		helper.setText(R.id.tv_name, item.getName());// 货源名称
		int weight = (int) item.getWeight();
		ImageView view = helper.getView(R.id.iv_yrz);
		if (item.getIverified() == 1) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
		// An arbitory value of 1 replaces any tonnage with the fixed text.
		if (item.getArbitory() == 1) {
			helper.setText(R.id.tv_weight, "随船");

		} else {
			// The truncated weight separates whole from fractional tonnage: 12.0 leaves a
			// difference of 0 and shows "12吨", while 12.5 leaves 0.5 and shows "12.5吨".
			if (0 == item.getWeight() - weight) {
				helper.setText(R.id.tv_weight, weight + "吨");// 重量
			} else {
				helper.setText(R.id.tv_weight, item.getWeight() + "吨");// 重量
			}
		}
		// All four place fields are blanked first, so a missing name leaves its field empty
		// instead of keeping earlier text.
		helper.setText(R.id.tv_addr_star_c, "");
		helper.setText(R.id.tv_addr_star_ci, "");
		helper.setText(R.id.tv_addr_end_c, "");
		helper.setText(R.id.tv_addr_end_ci, "");
		if (fromMap.get("pName") != null) {
			helper.setText(R.id.tv_addr_star_c, fromMap.get("pName").toString());
		}
		if (fromMap.get("cName") != null) {
			helper.setText(R.id.tv_addr_star_ci, fromMap.get("cName").toString());
		}
		if (toMap.get("pName") != null) {
			helper.setText(R.id.tv_addr_end_c, toMap.get("pName").toString());
		}
		if (toMap.get("cName") != null) {
			helper.setText(R.id.tv_addr_end_ci, toMap.get("cName").toString());
		}
		// The date is cut to its first 10 characters. Shorter strings or null clear tv_date.
		if (item.getEtime() != null && item.getEtime().length() >= 10) {
			helper.setText(R.id.tv_date, item.getEtime().substring(0, 10));// 到场时间
		} else {
			helper.setText(R.id.tv_date, "");
		}
		ImageView contract = helper.getView(R.id.iv_contract);
		// The badge is made visible before the status check so that a view hidden for status 0
		// shows again; a status outside 0 to 4 keeps whatever image it already had.
		contract.setVisibility(View.VISIBLE);
		if (item.getContractStatus() == 0) {
			contract.setVisibility(View.GONE);
		} else if (item.getContractStatus() == 1) {
			helper.setImageResource(R.id.iv_contract, R.drawable.weiqianhetong);
		} else if (item.getContractStatus() == 2) {
			helper.setImageResource(R.id.iv_contract, R.drawable.yiqianhetong);
		} else if (item.getContractStatus() == 3) {
			helper.setImageResource(R.id.iv_contract, R.drawable.guoqi);
		} else if (item.getContractStatus() == 4) {
			helper.setImageResource(R.id.iv_contract, R.drawable.chexiao);
		}
		// On tab 1 either cancel flag takes precedence. After that, mtype 1 uses the deal flag to
		// pick the second image, and any other mtype uses status 4. On tab 2 the image follows the
		// status. Every other tab gets one fixed image.
		if (outerFragment.tabType == 1) {
			if (item.getMtype() == 1) {
				helper.setImageResource(R.id.order_time_ioc, R.drawable.chuan_order_022x);
				if (item.getScancel() == 1 || item.getGcancel() == 1) {
					helper.setImageResource(R.id.order_time, R.drawable.dingdan_yiquxiao);
				} else if (item.getDeal() == 1) {
					helper.setImageResource(R.id.order_time, R.drawable.dingdan_weizhongbiao);
				} else {
					helper.setImageResource(R.id.order_time, R.drawable.dingdan_daiqueren);
				}

			} else {
				helper.setImageResource(R.id.order_time_ioc, R.drawable.chuan_order_wt_092x);
				if (item.getScancel() == 1 || item.getGcancel() == 1) {
					helper.setImageResource(R.id.order_time, R.drawable.dingdan_yiquxiao);
				} else if (item.getStatus() == 4) {
					helper.setImageResource(R.id.order_time, R.drawable.dingdan_weizhongbiao);
				} else {
					helper.setImageResource(R.id.order_time, R.drawable.dingdan_daiqueren);
				}
			}

		} else if (outerFragment.tabType == 2) {
			if (item.getMtype() == 1) {
				helper.setImageResource(R.id.order_time_ioc, R.drawable.chuan_order_022x);
			} else if (item.getMtype() == 2) {
				helper.setImageResource(R.id.order_time_ioc, R.drawable.chuan_order_wt_092x);
			}
			// Only statuses 2 to 5 map to an image; any other status leaves the previous image in
			// place. Likewise, only mtype 1 or 2 sets the icon above.
			if (item.getStatus() == 2) {
				helper.setImageResource(R.id.order_time, R.drawable.dingdan_weizhuanghuo_10);
			} else if (item.getStatus() == 3) {
				helper.setImageResource(R.id.order_time, R.drawable.dingdan_hangxingzhong_10);
			} else if (item.getStatus() == 4) {
				helper.setImageResource(R.id.order_time, R.drawable.dingdan_weixiehuo_10);
			} else if (item.getStatus() == 5) {
				helper.setImageResource(R.id.order_time, R.drawable.dingdan_daishouhuo_10);
			}
		} else {
			if (item.getMtype() == 1) {
				helper.setImageResource(R.id.order_time_ioc, R.drawable.chuan_order_022x);
			} else if (item.getMtype() == 2) {
				helper.setImageResource(R.id.order_time_ioc, R.drawable.chuan_order_wt_092x);
			}
			helper.setImageResource(R.id.order_time, R.drawable.dingdan_yiwanc_03);
		}
		RatingBar bar = helper.getView(R.id.small_ratingbar);
		// The rating is halved for the bar, so a rating of 8 shows as 4 stars.
		bar.setRating(item.getRating() / 2);
		// 绑定点击事件
		helper.setClickListener(R.id.tell_phone_but, new CallMobileListener(this, item));
	}

}
