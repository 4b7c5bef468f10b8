/*
 * Shows one dock on a Baidu map. initData reads the "latitude", "longitude", "ssName" and
 * "ssAddress" intent strings. showShipMarker then centres the map on that point at zoom 12 and
 * adds a marker whose icon is the name-and-address tip view rendered to a bitmap. The map SDK is
 * initialized before the layout holding the MapView is inflated, and the MapView's onResume,
 * onPause and onDestroy are driven from the activity's own callbacks.
 */
package cn.sydazo.columbus.shipside.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class ShipSideLocationActivity extends Activity implements View.OnClickListener {
	private String latitude;
	private String longitude;
	private String shipAddress;
	private String shipName;
	private RelativeLayout backLayout;
	private BaiduMap baiduMap;
	MapView mBaiduMapView = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK has to be initialized with the application context before
		// setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_shipside_location_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// bindViews must come first, because initData uses both backLayout and mBaiduMapView.
		bindViews();
		initData();
	}

	protected void bindViews() {
		mBaiduMapView = (MapView) findViewById(R.id.bmapView);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
	}

	protected void initData() {
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		shipAddress = getIntent().getStringExtra("ssAddress");
		shipName = getIntent().getStringExtra("ssName");
		backLayout.setOnClickListener(this);
		baiduMap = mBaiduMapView.getMap();
		showShipMarker();
	}

	private void showShipMarker() {
		// Clearing first means repeated calls leave at most one marker on the map.
		baiduMap.clear();
		// Without both coordinates the map is only cleared. Present coordinates must parse as
		// doubles, such as "31.5" and "120.3", or parseDouble throws NumberFormatException.
		if (latitude != null && longitude != null) {
			// Inflated with no parent, because the view is only drawn into a bitmap and never
			// attached to the window.
			View view = LayoutInflater.from(this).inflate(R.layout.layout_shipside_location_tip, null);
			TextView tvName = (TextView) view.findViewById(R.id.tv_ss_name);
			TextView tvAddress = (TextView) view.findViewById(R.id.tv_ss_address);
			tvName.setText(shipName);
			tvAddress.setText(shipAddress);
			LatLng point = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			BitmapDescriptor map = BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(view));
			MarkerOptions marker = new MarkerOptions().position(point).icon(map);
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(point).zoom(12).build());
			baiduMap.setMapStatus(mapStatusUpdate);
			baiduMap.addOverlay(marker);
		}
	}

	// Renders the tip view off-screen into a bitmap used as the marker icon.
	private Bitmap createMarkerBitmap(View view) {
		view.setDrawingCacheEnabled(true);
		// UNSPECIFIED specs let the detached view take its natural size. Laying it out at 0,0 with
		// that size gives the drawing cache something to render.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return Bitmap.createBitmap(view.getDrawingCache());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is destroyed together with the activity, matching the onResume and onPause
		// forwarding below.
		mBaiduMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBaiduMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaiduMapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}

}
