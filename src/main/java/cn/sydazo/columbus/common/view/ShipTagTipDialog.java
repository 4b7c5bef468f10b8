/*
 * Builds a dialog in which the user picks a ship, a sealing device from a list and up to two
 * routes, then submits them as a tag. The Builder holds the chosen ids, -1 meaning unset, and
 * passes itself to helper listener classes. updateShipLine moves the second route into the first
 * slot when the first is deleted. submit checks ship, device and first route in that order, then
 * sends a PUT with a JSON body of sid, sealed and a shipline array plus the token header, answered
 * through ShipTagAddCallback.
 */
package cn.sydazo.columbus.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.main.model.ModelCommon;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipTagTipDialog extends Dialog {
	public ShipTagTipDialog(Context context) {
		super(context);
	}

	public ShipTagTipDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		Context context;
		private TextView backView;
		private ListView shipList;
		private Button addButton;
		ImageView deleteButton1, deleteButton2;
		LinearLayout shipOneLayout, shipTwoLayout;
		TextView shipNameView;
		RelativeLayout shipLine2Layout, adLayout;
		TextView shipLine1View, shipLine2View;
		private ApiRequester requestHelper;
		private DialogInterface.OnClickListener submitListener;
		/**
		 * Stays null until create has finished building the dialog.
		 */
		Dialog shipDialog = null;
		int shipId = -1; // 船只id
		int sealedId = -1; // 封仓设备id
		/**
		 * Route slots use -1 for empty; checkShipLineNum counts a slot as filled above 0,
		 * buildShipLineArray above -1.
		 */
		int shipLine1Id = -1; // 航线id
		int shipLine2Id = -1;
		/**
		 * Holds the route chooser dialog most recently shown by showShipTypePopup.
		 */
		Dialog shipTypeDialog = null;
		List<MyShipingInfo> shipInfos;

		public Builder(Context context) {
			this.context = context;
			this.requestHelper = ApiRequester.newInstance(context);
		}

		public Builder setSubmitListener(DialogInterface.OnClickListener submitListener) {
			this.submitListener = submitListener;
			return this;
		}

		/**
		 *
		 * create void 创建船只标签Dialog
		 *
		 */
		public ShipSelectDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShipSelectDialog dialog = new ShipSelectDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.layout_ship_tag_tip_dialog, null);
			addButton = (Button) layout.findViewById(R.id.bt_add);
			shipList = (ListView) layout.findViewById(R.id.lv_sealList);
			backView = (TextView) layout.findViewById(R.id.tv_back);
			shipNameView = (TextView) layout.findViewById(R.id.tv_sname);
			shipOneLayout = (LinearLayout) layout.findViewById(R.id.ll_ship_one);
			shipTwoLayout = (LinearLayout) layout.findViewById(R.id.ll_ship_two);
			shipLine1View = (TextView) layout.findViewById(R.id.tv_shipLine1);
			shipLine2View = (TextView) layout.findViewById(R.id.tv_shipLine2);
			deleteButton1 = (ImageView) layout.findViewById(R.id.iv_sl_delete1);
			deleteButton2 = (ImageView) layout.findViewById(R.id.iv_sl_delete2);
			adLayout = (RelativeLayout) layout.findViewById(R.id.tv_adShipLined);
			shipLine2Layout = (RelativeLayout) layout.findViewById(R.id.rl_sl2);
			// Needs shipList, so it runs after the view lookups.
			bindSealedList();
			backView.setOnClickListener(new BackClickListener(this));
			ShipClickListener shipClickListener = new ShipClickListener(this);
			addButton.setOnClickListener(shipClickListener);
			shipLine1View.setOnClickListener(shipClickListener);
			deleteButton1.setOnClickListener(shipClickListener);
			deleteButton2.setOnClickListener(shipClickListener);
			adLayout.setOnClickListener(shipClickListener);
			shipNameView.setOnClickListener(new ShipInfoSelector(this));
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			shipDialog = dialog;
			return dialog;
		}

		/**
		 * 绑定封仓设备list
		 */
		private void bindSealedList() {
			final List<ModelCommon> sealedList = CommonConfigCache.getSealedList(context);
			ShipTagAdapter shipAdapter = new ShipTagAdapter(this, context, sealedList,
					R.layout.layout_item_check);
			shipList.setAdapter(shipAdapter);
			shipList.setOnItemClickListener(new ShipTagItemClickListener(this, sealedList,
					shipAdapter));
		}

		/**
		 *
		 * updateShipLine void 删除航线
		 *
		 */
		void updateShipLine(int ship) {
			// For slot 1 with routes 3 and 7, the first becomes 7 and the second -1; with no
			// second route the first is cleared. Either way the second slot ends empty and its row
			// hidden.
			if (ship == 1) {
				if (shipLine2Id > 0) { // 如果第二条航线已存在,则直接把第二条替换为第一条
					shipLine1Id = shipLine2Id;
					shipLine1View.setText(shipLine2View.getText().toString());
					deleteButton1.setVisibility(View.VISIBLE);
				} else { // 第二条不存在,直接删除第一条
					shipLine1Id = -1;
					shipLine1View.setClickable(true);
					shipLine1View.setText(null);
					deleteButton1.setVisibility(View.GONE);
				}
				shipLine2View.setText("");
			} else { // 删除第二条
				shipLine2View.setHint("");
			}
			shipLine2Id = -1;
			shipLine2Layout.setVisibility(View.GONE);
		}

		/**
		 *
		 * checkShipLineNum 手动添加常跑航线个数不能超过两条
		 *
		 * @return boolean return
		 *
		 */
		public boolean checkShipLineNum() {
			// Refuses with a toast only when both slots hold ids above 0; returns true while
			// either slot is free.
			if (shipLine1Id > 0 && shipLine2Id > 0) {
				Toast.makeText(context, "最多添加两条常跑航线", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				return true;
			}
		}

		/**
		 *
		 * submit void 提交标签
		 *
		 */
		final void submit() {
			UserPrefs.newInstance(context);
			// 头信息
			final Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("token", UserPrefs.getUSER_TOKEN());
			// 提交内容
			JSONObject jsonObject = new JSONObject();
			try {
				// 校验提交内容
				if (!validate(true)) {
					return;
				}
				// 提交内容
				DialogHelper.showProgressDialog(context, "提交中...");
				jsonObject.put("sid", shipId);
				jsonObject.put("sealed", sealedId);
				jsonObject.put("shipline", buildShipLineArray());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestHelper.RequestNetworkPut("/api/v1/business/ship/s/tag", jsonObject, headers,
					new ShipTagAddCallback(this));
		}

		/**
		 *
		 * buildShipLineArray 提交航线标签参数
		 *
		 */
		private JSONArray buildShipLineArray() {
			// Keeps filled slots in order: first 3 and second -1 give [3].
			JSONArray shipLine = new JSONArray();
			if (shipLine1Id > -1) {
				shipLine.put(shipLine1Id);
			}
			if (shipLine2Id > -1) {
				shipLine.put(shipLine2Id);
			}
			return shipLine;
		}

		/**
		 *
		 * validate 检验提交参数
		 *
		 */
		private boolean validate(boolean type) {
			// type true lets each check show a toast on failure; false checks silently.
			return checkShipId(type) && checkSealed(type) && checkShipLine(type);
		}

		/**
		 *
		 * checkShipId 检验船只合法性
		 *
		 */
		private boolean checkShipId(boolean type) {
			// Any id of 0 or more counts as chosen.
			boolean error = shipId > -1 ? false : true;
			if (error && type) {
				ToastUtils.TextToast(context, "请选择船只", 5000);
			}
			return error ? false : true;
		}

		/**
		 *
		 * checkShipLine 检验常跑航线合法性
		 *
		 */
		private boolean checkShipLine(boolean type) {
			boolean error = shipLine1Id > -1 ? false : true;
			if (error && type) {
				ToastUtils.TextToast(context, "请选择常跑航线", 5000);
			}
			return error ? false : true;
		}

		/**
		 *
		 * checkSealed 检验封仓设备合法性
		 *
		 */
		private boolean checkSealed(boolean type) {
			boolean error = sealedId > -1 ? false : true;
			if (error && type) {
				ToastUtils.TextToast(context, "请选择封仓设备", 5000);
			}
			return error ? false : true;
		}

		/**
		 *
		 * showShipTypePopup 展示航线选择框
		 *
		 *
		 */
		void showShipTypePopup(View view) {
			View popView = LayoutInflater.from(context).inflate(R.layout.popwindow_shiptype, null);
			ListView listView = (ListView) popView.findViewById(R.id.pop_listview);
			final List<ModelCommon> shipLineList = CommonConfigCache.getCommonShipdLineList(context);
			TipTextAdapter adapter = new TipTextAdapter(this, context, shipLineList,
					R.layout.popwindow);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ShipLineItemClickListener(this, shipLineList));
			// The route list is shown as its own dialog and stored in shipTypeDialog.
			shipTypeDialog = new ShipTypeDialogWin.ShipTypeDialogBuilder(context, popView).create();
			shipTypeDialog.show();
		}

		/**
		 *
		 * setArrMyships 绑定船只，如果只存在一条船只,默认设置值
		 *
		 */
		public void setArrMyships(List<MyShipingInfo> arr_myships) {
			this.shipInfos = arr_myships;
			// Preselects only when exactly one ship exists and create has already found
			// shipNameView; sid is parsed as an int, so a non-numeric sid throws
			// NumberFormatException.
			if (arr_myships != null && arr_myships.size() == 1 && shipNameView != null) {
				MyShipingInfo ship = arr_myships.get(0);
				shipId = Integer.parseInt(ship.getSid());
				shipNameView.setText(ship.getNo());
			}
		}
	}
}
