/*
 * Binds SupplyModel records to list rows and reports row clicks to a caller-supplied Handler as
 * messages with what 2. When recommend is 1, a tip row sits at position 0, so every data lookup
 * subtracts one from the list position, both in getView and in the detail click. The grab button
 * opens a confirm dialog built once in the constructor: the click listener stores selectedPosition
 * first, and GrabConfirmListener reads it when the user confirms. The ship dialog is also built in
 * the constructor and rebuilt with other texts by setArrMyships when the ship list is empty. When
 * CommonUtils.isLoading returns false, a click opens UserLoginActivity instead.
 */
package cn.sydazo.columbus.user.personal.supply;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.utils.SaveImgAtLocal;
import cn.sydazo.columbus.common.view.CustomizeDialogWin;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;
import cn.sydazo.columbus.user.personal.model.Goods;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.SupplyModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SupplyListAdapter extends BaseAdapter {
	private List<SupplyModel> supplies;
	/**
	 * Package-private so ShipUpdateListener can pass it on; null until setArrMyships is called.
	 */
	List<MyShipingInfo> myShips;
	/**
	 * Raw list position of the last grab click, counting the tip row, read by GrabConfirmListener
	 * when the dialog is confirmed.
	 */
	int selectedPosition;
	Context context;
	private Handler handler;
	private SupplyItemClickListener itemClickListener;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener displayListener = new SupplyImageFadeListener();
	private View anchorView;
	private String checkShipIsVisible;
	/**
	 * 1 adds the leading tip row; any other value lays out data rows from position 0.
	 */
	private int recommend = 0;
	/**
	 * Created once and reused for every grab click; package-private so the dialog listeners can
	 * dismiss it.
	 */
	Dialog grabDialog;
	Dialog shipDialog;

	public SupplyListAdapter(Context context, List<SupplyModel> supplies, Handler handler, View anchorView, String checkIsVisible) {
		super();
		this.context = context;
		this.supplies = supplies;
		this.handler = handler;
		this.anchorView = anchorView;
		this.checkShipIsVisible = checkIsVisible;
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.huoyuan_29)
                .showImageForEmptyUri(R.drawable.huoyuan_29).showImageOnFail(R.drawable.huoyuan_29).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.itemClickListener = new SupplyItemClickListener();
		CustomizeDialogWin.Builder builder = new CustomizeDialogWin.Builder(this.context, "立即抢单", "暂不抢单", "抢单", "您是否要进行抢单操作？", false);
		builder.setYesListener(new GrabConfirmListener(this, this.handler));
		this.grabDialog = builder.create();
		// Built with the caseIndex 1 texts so shipDialog is never null; setArrMyships may replace
		// it later.
		this.showShipDialog(1); // Just initialize the object.
	}
	
	/**
	 * Only builds and stores shipDialog, replacing any earlier one. caseIndex 1 picks the first
	 * set of texts and any other value picks the second; both confirm through ShipUpdateListener.
	 */
	private void showShipDialog(int caseIndex) {
		CustomizeDialogWin.Builder builder;
		if(caseIndex == 1) {
			builder = new CustomizeDialogWin.Builder(this.context, "立即更新船盘", "暂不更新", "船盘更新", "您的船盘全部过期,是否立即更新？", false);
		} else {
			builder = new CustomizeDialogWin.Builder(this.context, "立即新增船只", "暂不新增", "新增船只", "您还没有船只,是否立即新增？", false);
		}
    	builder.setYesListener(new ShipUpdateListener(this));
		this.shipDialog = builder.create();
	}

	/**
	 * Example: 5 supplies give 6 rows when recommend is 1 (the tip row plus five), otherwise 5. A
	 * null or empty list gives 0 even with recommend on, so the tip row never shows alone.
	 */
	public int getCount() {
		if (this.supplies == null || this.supplies.size() < 1) {
			return 0;
		} else {
			if (this.recommend == 1) { // Is recommend list?
				return this.supplies.size() + 1;
			} else {
				return this.supplies.size();
			}
		}
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The tip row is inflated fresh each time and tagged null, so when it is recycled the null
		// tag makes the data branch inflate a new row instead of casting the tag to a holder.
		if (position == 0 && this.recommend == 1) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.supply_listview_item_tip, null);
			convertView.setTag(null);
		} else {
			SupplyViewHolder supplyViewHolder = null;
			// A null tag marks a recycled tip row. The temporary "1" tag is replaced by the holder
			// before this branch ends.
			if (convertView == null || convertView.getTag() == null) {
				supplyViewHolder = new SupplyViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.supply_listview_item_new, null);
				convertView.setTag("1");
				supplyViewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				supplyViewHolder.startProvince = (TextView) convertView.findViewById(R.id.tv_addr_star_c);
				supplyViewHolder.startCity = (TextView) convertView.findViewById(R.id.tv_addr_star_ci);
				supplyViewHolder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
				supplyViewHolder.endProvince = (TextView) convertView.findViewById(R.id.tv_addr_end_c);
				supplyViewHolder.endCity = (TextView) convertView.findViewById(R.id.tv_addr_end_ci);
				supplyViewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
				supplyViewHolder.weight = (TextView) convertView.findViewById(R.id.tv_weight);
				supplyViewHolder.shipName = (TextView) convertView.findViewById(R.id.tv_name);
				supplyViewHolder.grabButton = (Button) convertView.findViewById(R.id.supply_qiangdan);
				supplyViewHolder.finishedIcon = (ImageView) convertView.findViewById(R.id.iv_ycj);
				supplyViewHolder.certifiedIcon = (ImageView) convertView.findViewById(R.id.iv_yrz);
				supplyViewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.small_ratingbar);
				supplyViewHolder.categoryIcon = (ImageView) convertView.findViewById(R.id.iv_category);
				
				supplyViewHolder.arrivalDate = (TextView) convertView.findViewById(R.id.tv_zhrq);
				supplyViewHolder.cargoType = (TextView) convertView.findViewById(R.id.tv_hx);
				supplyViewHolder.tip = (TextView) convertView.findViewById(R.id.tv_tip);
				supplyViewHolder.evaluation = (TextView) convertView.findViewById(R.id.tv_pj);
				
				convertView.setTag(supplyViewHolder);
			} else {
				supplyViewHolder = (SupplyViewHolder) convertView.getTag();
			}
			
			// Example: with recommend 1, list position 3 shows supplies.get(2).
			SupplyModel supplyModel = null;
			if (this.recommend == 1) {
				supplyModel = supplies.get(position - 1);
			} else {
				supplyModel = supplies.get(position);
			}
			// dest and source are parsed as int location ids; a non-numeric value throws
			// NumberFormatException.
			Map<String, Object> dest = getCityNameById(Integer.parseInt(supplyModel.getDest()));
			Map<String, Object> source = getCityNameById(Integer.parseInt(supplyModel.getSource()));
			// Each name view is hidden when getCityNameById found no entry, so an unknown id hides
			// both the province and the city view.
			if (source.get("pName") == null) {
				supplyViewHolder.startProvince.setVisibility(View.GONE);
			} else {
				supplyViewHolder.startProvince.setVisibility(View.VISIBLE);
				supplyViewHolder.startProvince.setText(source.get("pName").toString());
			}
			if (source.get("cName") != null) {
				supplyViewHolder.startCity.setVisibility(View.VISIBLE);
				supplyViewHolder.startCity.setText(source.get("cName").toString());
			} else {
				supplyViewHolder.startCity.setVisibility(View.GONE);
			}
			supplyViewHolder.time.setText(SaveImgAtLocal.getTheDistance(supplyModel.getCtime()));
			// The good flag is checked after certification and reuses certifiedIcon, so when both
			// are 1 the good drawable wins; the icon is hidden only when neither flag is 1.
			if (supplyModel.getCertVerified() == 1) {
				supplyViewHolder.certifiedIcon.setImageResource(R.drawable.chuan_index_63);
				supplyViewHolder.certifiedIcon.setVisibility(View.VISIBLE);
			} else {
				supplyViewHolder.certifiedIcon.setVisibility(View.GONE);
			}
			//好品
			if (supplyModel.getGood() == 1) {
				supplyViewHolder.certifiedIcon.setImageResource(R.drawable.chuan_jingpin_032x);
				supplyViewHolder.certifiedIcon.setVisibility(View.VISIBLE);
			} else if (supplyModel.getCertVerified() != 1) {
				supplyViewHolder.certifiedIcon.setVisibility(View.GONE);
			}
			CommonUtils.setCategoryTag(supplyViewHolder.categoryIcon, supplyModel.getCategory(), this.context);
			
			// Status 1 greys every text view and shows the finished icon. The else branch resets
			// every colour because recycled rows keep the previous row's colours.
			if (supplyModel.getStatus() == 1) {
				supplyViewHolder.finishedIcon.setVisibility(View.VISIBLE);
				supplyViewHolder.shipName.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.weight.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.date.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.startProvince.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.startCity.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.endProvince.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.endCity.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.time.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.arrivalDate.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.cargoType.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.tip.setTextColor(Color.parseColor("#b2b2b2"));
				supplyViewHolder.evaluation.setTextColor(Color.parseColor("#b2b2b2"));
			}else {
				supplyViewHolder.finishedIcon.setVisibility(View.GONE);
				supplyViewHolder.shipName.setTextColor(Color.parseColor("#000000"));
				supplyViewHolder.weight.setTextColor(Color.parseColor("#000000"));
				supplyViewHolder.date.setTextColor(Color.parseColor("#808080"));
				supplyViewHolder.startProvince.setTextColor(Color.parseColor("#333333"));
				supplyViewHolder.startCity.setTextColor(Color.parseColor("#333333"));
				supplyViewHolder.endProvince.setTextColor(Color.parseColor("#333333"));
				supplyViewHolder.endCity.setTextColor(Color.parseColor("#333333"));
				supplyViewHolder.time.setTextColor(Color.parseColor("#808080"));
				supplyViewHolder.arrivalDate.setTextColor(Color.parseColor("#808080"));
				supplyViewHolder.cargoType.setTextColor(Color.parseColor("#808080"));
				supplyViewHolder.tip.setTextColor(Color.parseColor("#808080"));
				supplyViewHolder.evaluation.setTextColor(Color.parseColor("#808080"));
			}
			
			// The rating is halved for the bar, so a rating of 7 shows 3.5 stars; zero or negative
			// ratings show none.
			if(supplyModel.getRating() > 0){
				supplyViewHolder.ratingBar.setRating(((float)supplyModel.getRating()/2));
			}else {
				supplyViewHolder.ratingBar.setRating(0);
			}
			
			
			if (dest.get("pName") == null) {
				supplyViewHolder.endProvince.setVisibility(View.GONE);
			} else {
				supplyViewHolder.endProvince.setVisibility(View.VISIBLE);
				supplyViewHolder.endProvince.setText(dest.get("pName").toString());
			}
			if (dest.get("cName") != null) {
				supplyViewHolder.endCity.setVisibility(View.VISIBLE);
				supplyViewHolder.endCity.setText(dest.get("cName").toString());
			} else {
				supplyViewHolder.endCity.setVisibility(View.GONE);
			}
			
			// Btime needs at least ten characters, because a shorter value throws
			// StringIndexOutOfBoundsException.
			supplyViewHolder.date.setText(supplyModel.getBtime().substring(0, 10));
			
			// An arbitory value of 1 shows a fixed text in place of the weight.
			if (supplyModel.getArbitory() ==1) {
				supplyViewHolder.weight.setText("随船");
			}else{
				// Whole weights drop the decimal part: 12.0 shows as "12吨" and 12.5 as "12.5吨".
				int weight = (int)supplyModel.getWeight();
				if((float)0 == (supplyModel.getWeight()-weight)){
					supplyViewHolder.weight.setText(weight+"吨");
				}else{
					supplyViewHolder.weight.setText(supplyModel.getWeight()+"吨");
				}
				
			}
			
			
			supplyViewHolder.shipName.setText(supplyModel.getName());
			// Both click targets carry the raw list position as their tag, and the listener parses
			// it back and applies the recommend offset itself.
			supplyViewHolder.grabButton.setTag(position);
			supplyViewHolder.grabButton.setOnClickListener(this.itemClickListener);
			supplyViewHolder.detailLayout.setOnClickListener(this.itemClickListener);
			supplyViewHolder.detailLayout.setTag(position);
		}
		
		return convertView;
	}

	public List<SupplyModel> getArray() {
		return supplies;
	}

	public void setArray(List<SupplyModel> supplies) {
		this.supplies = supplies;
	}

	private class SupplyViewHolder {
		private TextView startProvince, startCity, time, endProvince;
		private TextView endCity, date, weight, shipName,arrivalDate,cargoType,tip,evaluation;
		private Button grabButton;
		private ImageView finishedIcon, certifiedIcon, categoryIcon;
		private RatingBar ratingBar;
		private RelativeLayout detailLayout;
	}

	/**
	 * One instance is shared by every row and tells clicks apart by view id.
	 */
	public class SupplyItemClickListener implements View.OnClickListener {
		public SupplyItemClickListener() {
		}

		public void onClick(View v) {
			if (!CommonUtils.isLoading(SupplyListAdapter.this.context)) {
				SupplyListAdapter.this.context.startActivity(new Intent(SupplyListAdapter.this.context, UserLoginActivity.class));
			} else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				switch (v.getId()) {
				case R.id.supply_qiangdan: // Grab: the confirm dialog posts what=2 with type "qiangdan".
					// Only the position is stored here; GrabConfirmListener sends the message once
					// the dialog is confirmed.
					selectedPosition = Integer.parseInt(v.getTag().toString());
					grabDialog.show();
					break;
				case R.id.rl_detail: { // Detail the SUPPLY.
				// A tagged position whose data index is not below supplies.size() is ignored, and a
				// valid one posts what=2 with type "detail".
					String position_temp = v.getTag().toString();
					int position = Integer.parseInt(position_temp);
					if (SupplyListAdapter.this.recommend == 1) {
						position = position - 1;
					}
					if (position < SupplyListAdapter.this.supplies.size()) {
						SupplyModel supplyModel = supplies.get(position);
						// Example with recommend 1: tag 3 is checked against supplies index 2, but
						// the bundle still carries 3, so the handler receives the raw list
						// position.
						bundle.putInt("position", Integer.parseInt(position_temp));
						 bundle.putString("type", "detail");
						msg.what = 2;
						msg.setData(bundle);
						Log.e("查看详情", "查看详情");
						SupplyListAdapter.this.handler.sendMessage(msg);// Start the detail process.
					}
					break;
				}
				default:
					break;
				}
			}
		}
	}

	/**
	 * Makes two passes over the cached locations. The first finds entries whose sid equals cityid
	 * and records the name and pid, keeping the last match if ids repeat. The second finds the
	 * parent whose sid equals that pid. The map ends up empty, or holds cName and pId, or also
	 * holds pName.
	 */
	public Map<String, Object> getCityNameById(int cityid) {
		List<LocationEntity> locations = CommonConfigCache.getLocationEntity(this.context);
		Map<String, Object> map = new HashMap<String, Object>();
		for (LocationEntity ld : locations) {
			if (ld.getSid() == cityid) {
				String cname = ld.getName();
				map.put("cName", cname);
				map.put("pId", ld.getPid());
			}

		}

		if (map.get("pId") != null) {
			int pId = Integer.parseInt(map.get("pId").toString());
			for (LocationEntity ld : locations) {
				if (ld.getSid() == pId) {
					String pname = ld.getName();
					map.put("pName", pname);
					break;
				}
			}

		}

		return map;
	}

	/**
	 * Searches the cached goods types in order and returns the name of the first one whose id
	 * equals caseId. When nothing matches, including a null caseId, it returns the fixed fallback
	 * string.
	 */
	public String getCaseGoodsName(String caseId) {
		List<Goods> cases = CommonConfigCache.getGoodsType(this.context);
		for (Goods b : cases) {
			if (b.getId().equals(caseId)) {
				return b.getName();
			}

		}
		return "未知";
	}

	private static class SupplyImageFadeListener extends SimpleImageLoadingListener {
		static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Fades a URI in only on its first completed load, like the listener in
			// CommentListAdapter. This class keeps its own static list, so a URI that faded in one
			// adapter still fades once in the other.
			if (loadedImage == null ? false : !animatedUris.contains(imageUri)) {
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
				animatedUris.add(imageUri);
			}
		}

	}

	public void setCheckShipIsVisible(String checkShipIsVisible) {
		this.checkShipIsVisible = checkShipIsVisible;
	}
	
	/**
	 * A null or empty list rebuilds shipDialog with the second set of texts. A non-empty list
	 * leaves the current dialog as it is, so setting a non-empty list after an empty one keeps the
	 * second texts.
	 */
	public void setArrMyships(List<MyShipingInfo> ships) {
		this.myShips = ships;
		if (this.myShips == null || this.myShips.size() == 0) {
			this.showShipDialog(2);
		} 
	}

	public int getRecommend() {
		return recommend;
	}

	/**
	 * Changes the row count and shifts every data position by one; the list redraws after
	 * notifyDataSetChanged is called.
	 */
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

}
