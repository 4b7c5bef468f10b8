/*
 * Hosts the supply list under four filter tabs (origin, destination, weight, delivery date) that
 * swap pickers in and out of the R.id.supply_fragment container. Tapping a tab highlights it and
 * replaces the list with its picker, passing in the current choice; tapping the open tab again
 * rebuilds the list. Pickers report back through local broadcasts caught by FilterReceiver, which
 * stores the choice and maps place names to location ids. It then installs a fresh
 * SupplyListFragment carrying all five filters as arguments. selectedFilter records which tab is
 * open, so each tab toggles.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.user.datepicker.DateFragmentNew;
import cn.sydazo.columbus.user.login.model.LocationEntity;

public class SupplyFragemnt extends Fragment implements View.OnClickListener {

	private RelativeLayout originLayout;
	private RelativeLayout destinationLayout;
	private RelativeLayout weightLayout;
	private RelativeLayout deliveryDateLayout;

	private TextView originText;
	private TextView destinationText;
	private TextView weightText;
	private TextView dateText;

	private ImageView originArrow;
	private ImageView destinationArrow;
	private ImageView weightArrow;
	private ImageView dateArrow;

	/**
	 * Null when the inflated layout lacks the container; every transaction here is skipped in that
	 * case.
	 */
	private FrameLayout fragmentContainer = null;
	private FragmentManager fragmentManager;
	/**
	 * Holds "none", "origin", "destination", "weight" or "delivery_date"; a tap closes a tab only
	 * when this matches it.
	 */
	private String selectedFilter = "none";
	/**
	 * Value sent to the list. It starts as the picked name and may be replaced by a location sid
	 * in FilterReceiver. An empty string means no filter.
	 */
	private String originCode = "";
	private String destinationCode = "";
	private String weightMinFilter = "";
	private String weightMaxFilter = "";
	private String dateFilter = "";
	private String destinationName = "";
	/**
	 * Keeps the picked display name even after originCode becomes an id, so the picker can be
	 * reopened with it preselected.
	 */
	private String originName = "";
	private FilterReceiver filterReceiver;
	/**
	 * Most recent list fragment; onHiddenChanged resumes it when this fragment is shown again.
	 */
	private SupplyListFragment listFragment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentManager = getActivity().getSupportFragmentManager();
		View view = inflater.inflate(R.layout.supply_fragment, null);

		originLayout = (RelativeLayout) view.findViewById(R.id.origin);
		destinationLayout = (RelativeLayout) view
				.findViewById(R.id.destination);
		weightLayout = (RelativeLayout) view.findViewById(R.id.weight);
		deliveryDateLayout = (RelativeLayout) view
				.findViewById(R.id.delivery_date);

		originText = (TextView) view.findViewById(R.id.hy_origin_txt);
		destinationText = (TextView) view.findViewById(R.id.hy_destination_txt);
		weightText = (TextView) view.findViewById(R.id.hy_weight_txt);
		dateText = (TextView) view.findViewById(R.id.hy_date_txt);

		originArrow = (ImageView) view.findViewById(R.id.hy_origin_arrow);
		destinationArrow = (ImageView) view
				.findViewById(R.id.hy_destination_arrow);
		weightArrow = (ImageView) view.findViewById(R.id.hy_weight_arrow);
		dateArrow = (ImageView) view.findViewById(R.id.hy_date_arrow);

		fragmentContainer = (FrameLayout) view
				.findViewById(R.id.supply_fragment);

		// Registered in the app's local broadcasts here and unregistered in onDestroy, so only the
		// pickers reach it. The four actions are the ones FilterReceiver branches on.
		filterReceiver = new FilterReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.sydazo.supplu_origin");
		intentFilter.addAction("cn.sydazo.supplu_destination");
		intentFilter.addAction("cn.sydazo.supplu_weight");
		intentFilter.addAction("cn.sydazo.supplu_date");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver, intentFilter);

		setupViews();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Coming back into view asks the current list to resume, if one has been created.
		if (!hidden && listFragment != null) {
			listFragment.tryResume();
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
		super.onDestroy();
	}

	private void setupViews() {

		// Without the container, neither the initial list nor the tab listeners are set up. The
		// first list gets no arguments, so it starts unfiltered.
		if (fragmentContainer != null) {
			listFragment = new SupplyListFragment();
			FragmentTransaction listTransaction = fragmentManager
					.beginTransaction();
			listTransaction.replace(R.id.supply_fragment, listFragment)
					.commitAllowingStateLoss();
			originLayout.setOnClickListener(this);
			destinationLayout.setOnClickListener(this);
			weightLayout.setOnClickListener(this);
			deliveryDateLayout.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// Resetting first leaves only the tapped tab highlighted.
		resetArrowColors();
		switch (v.getId()) {
		case R.id.origin:
			// When the network flag is false, only a toast is shown; selectedFilter and the
			// fragments stay as they were.
			if (UILApplication.networkAvailable == true) {
				// Second tap on the open tab: pickers are popped and the list is rebuilt with the
				// current filters.
				if ("origin".equals(selectedFilter)) {
					// remove current filter fragment and show list fragment to
					// the top
					resetArrowColors();
					cleanOldFragement();
					showListFragment();
					selectedFilter = "none";
				} else {
					// For example, with selectedFilter "none", a tap here sets "origin" and
					// highlights the tab. It then clears the back stack and shows an
					// OriginFragment whose "origin" argument is originName.
					selectedFilter = "origin";
					originArrow
					.setBackgroundResource(R.drawable.huoyuan_xiala_open_15);
					originText.setTextColor(this.getResources().getColor(
							R.color.cld_home));
					cleanOldFragement();
					OriginFragment manager = new OriginFragment();
					Bundle bundle = new Bundle();
					bundle.putString("origin", originName);

					manager.setArguments(bundle);
					if (fragmentContainer != null) {
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(R.id.supply_fragment,
								manager);
						// The picker is added to the back stack so cleanOldFragement can pop it
						// later.
						fragmentTransaction.addToBackStack("origin");
						fragmentTransaction.commitAllowingStateLoss();
					}
				}
			}else{
				Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.destination:
			if (UILApplication.networkAvailable == true) {
				if ("destination".equals(selectedFilter)) {
					// remove current filter fragment and show list fragment to
					// the top
					resetArrowColors();
					cleanOldFragement();
					showListFragment();
					selectedFilter = "none";
				} else {
					selectedFilter = "destination";
					destinationArrow
					.setBackgroundResource(R.drawable.huoyuan_xiala_open_15);
					destinationText.setTextColor(this.getResources().getColor(
							R.color.cld_home));
					cleanOldFragement();
					RegionFilteringFragment fragment = new RegionFilteringFragment();
					Bundle bundle = new Bundle();
					bundle.putString("destination", destinationName);
					fragment.setArguments(bundle);
					if (fragmentContainer != null) {
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(R.id.supply_fragment,
								fragment);
						fragmentTransaction.addToBackStack("destination");
						fragmentTransaction.commitAllowingStateLoss();
					}
				}
			}else{
				Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.weight:
			if (UILApplication.networkAvailable == true) {
				if ("weight".equals(selectedFilter)) {
					// remove current filter fragment and show list fragment to
					// the top
					resetArrowColors();
					cleanOldFragement();
					showListFragment();
					selectedFilter = "none";
				} else {
					selectedFilter = "weight";
					weightArrow
					.setBackgroundResource(R.drawable.huoyuan_xiala_open_15);
					weightText.setTextColor(this.getResources().getColor(
							R.color.cld_home));
					cleanOldFragement();
					WeightFragment manager = new WeightFragment();
					Bundle bundle = new Bundle();
					// Both bounds go to the picker so it can show the current range.
					bundle.putString("weightmax", weightMaxFilter);
					bundle.putString("weightmin", weightMinFilter);
					manager.setArguments(bundle);
					if (fragmentContainer != null) {
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(R.id.supply_fragment,
								manager);
						fragmentTransaction.addToBackStack("weight");
						fragmentTransaction.commitAllowingStateLoss();
					}
				}

			}else{
				Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.delivery_date:
			if (UILApplication.networkAvailable == true) {
				if ("delivery_date".equals(selectedFilter)) {
					// remove current filter fragment and show list fragment to
					// the top
					resetArrowColors();
					cleanOldFragement();
					showListFragment();
					selectedFilter = "none";
				} else {
					selectedFilter = "delivery_date";
					dateArrow
					.setBackgroundResource(R.drawable.huoyuan_xiala_open_15);
					dateText.setTextColor(this.getResources().getColor(
							R.color.cld_home));
					cleanOldFragement();
					DateFragmentNew dfn = new DateFragmentNew();
					Bundle bundle = new Bundle();
					bundle.putString("delivery_date", dateFilter);
					dfn.setArguments(bundle);
					if (fragmentContainer != null) {
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(R.id.supply_fragment, dfn);
						fragmentTransaction.addToBackStack("delivery_date");
						fragmentTransaction.commitAllowingStateLoss();
					}
				}
			}else{
				Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	public void cleanOldFragement() {
		// Counts entries on getFragmentManager() and, for each one, queues a pop there and pops at
		// once on the activity's fragmentManager. This clears picker entries added with
		// addToBackStack before a list is put back.
		int num = getFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < num; i++) {
			getFragmentManager().popBackStack();
			fragmentManager.popBackStackImmediate();
		}
	}

	private void showListFragment() {
		// The list gets the five current filters; empty strings mean that filter is unset.
		listFragment = new SupplyListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("origin", originCode);
		bundle.putString("destination", destinationCode);
		bundle.putString("weightmin", weightMinFilter);
		bundle.putString("weightmax", weightMaxFilter);
		bundle.putString("date", dateFilter);
		listFragment.setArguments(bundle);
		cleanOldFragement();
		if (fragmentContainer != null) {
			FragmentTransaction listTransaction = fragmentManager
					.beginTransaction();
			listTransaction.replace(R.id.supply_fragment, listFragment)
					.commitAllowingStateLoss();
		}
	}

	private void resetArrowColors() {
		// Returns all four tabs to gray text and the closed arrow.
		originText.setTextColor(Color.parseColor("#666666"));
		destinationText.setTextColor(Color.parseColor("#666666"));
		weightText.setTextColor(Color.parseColor("#666666"));
		dateText.setTextColor(Color.parseColor("#666666"));

		originArrow.setBackgroundResource(R.drawable.huoyuan_xiala_10);
		destinationArrow.setBackgroundResource(R.drawable.huoyuan_xiala_10);
		weightArrow.setBackgroundResource(R.drawable.huoyuan_xiala_10);
		dateArrow.setBackgroundResource(R.drawable.huoyuan_xiala_10);
	}

	class FilterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action updates only its own fields. The value "全部" clears that filter: code and
			// name become empty and the tab shows its default label again.
			if (intent.getAction().equals(
					"cn.sydazo.supplu_origin")) {
				originCode = intent.getStringExtra("origin");
				if("全部".equals(originCode) ){
					originCode = "";
					originName = "";
					originText.setText("出发地");
				}else {
					originText.setText(originCode);
					originName = originCode;
				}

			} else if (intent.getAction().equals(
					"cn.sydazo.supplu_destination")) {
				destinationCode = intent.getStringExtra("destination");
				if("全部".equals(destinationCode) ){
					destinationCode = "";
					destinationName = "";
					destinationText.setText("目的地");
				}else {
					destinationText.setText(destinationCode);
					destinationName = destinationCode;
				}

			} else if (intent.getAction().equals(
					"cn.sydazo.supplu_weight")) {
				// Only the max value is checked for "全部", and both bounds are cleared in that
				// case.
				weightMinFilter = intent.getStringExtra("weightmin");
				weightMaxFilter = intent.getStringExtra("weightmax");
				if("全部".equals(weightMaxFilter) ){
					weightText.setText("重量");
					weightMaxFilter = "";
					weightMinFilter = "";
				}else {
					// The label is fixed and does not show the chosen bounds.
					weightText.setText("重量已选");
				}


			} else if (intent.getAction().equals(
					"cn.sydazo.supplu_date")) {
				dateFilter = intent.getStringExtra("date");
				if("全部".equals(dateFilter) ){
					dateFilter = "";
					dateText.setText("发货日期");
				}else {
					dateText.setText(formatDate(dateFilter));
				}

			}
			// replace selected location names by their ids, except for top-level entries
			for (LocationEntity locationEntity : CommonConfigCache
					.getLocationEntity(context)) {
				// This loop runs after every broadcast, and empty codes are skipped. Entries at
				// level "1" keep their name. Once a code becomes a sid it no longer matches later
				// names, so the first matching entry wins: origin "X" at level "2" with sid 42
				// becomes "42".
				if (locationEntity.getName().equals(originCode) && !("1".equals(locationEntity.getLevel()))&& !("".equals(originCode))) {
					originCode = String.valueOf(locationEntity.getSid());
				}
				if (locationEntity.getName().equals(destinationCode)&& !("1".equals(locationEntity.getLevel()))&& !("".equals(destinationCode))) {
					destinationCode = String.valueOf(locationEntity.getSid());
				}
			}

			// Any broadcast rebuilds the list with all five filters, pops the pickers, resets the
			// highlight and sets selectedFilter to "none", so the next tap on any tab opens it.
			listFragment = new SupplyListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("origin", originCode);
			bundle.putString("destination", destinationCode);
			bundle.putString("weightmin", weightMinFilter);
			bundle.putString("weightmax", weightMaxFilter);
			bundle.putString("date", dateFilter);

			listFragment.setArguments(bundle);
			cleanOldFragement();
			resetArrowColors();
			selectedFilter = "none";
			if (fragmentContainer != null) {
				fragmentManager.beginTransaction()
						.replace(R.id.supply_fragment, listFragment)
						.commitAllowingStateLoss();
			}
		}

	}

	private String formatDate(String date) {
		// Expects three dash-separated parts and returns month and day without leading zeros, so
		// parts "03" and "07" give "3月7日". It returns null when the input is null, has no dash or
		// does not split into three parts. A non-numeric part throws NumberFormatException.
		if (date != null && date.contains("-")) {
			String[] dates = date.split("-");
			if (dates.length == 3) {
				return new StringBuilder()
						.append(Integer.parseInt(dates[1])).append("月")
						.append(Integer.parseInt(dates[2])).append("日")
						.toString();
			}
		}
		return null;
	}
}
