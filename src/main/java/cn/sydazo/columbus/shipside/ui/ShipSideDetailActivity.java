/*
 * Loads one dock with GET /api/v1/dock/{id}, sending the user's token header, and shows it once
 * DetailResponseCallback has stored the result in detail and posted to the handler. initViews
 * binds the views, initData reads the id, attaches the tag grid and starts the request, and
 * initListeners routes the back and map taps to onViewClick. fillData spreads the detail over the
 * labels, the tag list and four picture slots. The description switches between a collapsed and a
 * full form, and each form installs its own click listener on the text.
 */
package cn.sydazo.columbus.shipside.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.shipside.model.ShipSideDetailModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dock detail: name, lift capacity, tonnage, storage badge, address and coordinates, tags, the
 * description (collapsed to a few lines until tapped) and up to four pictures. The location opens
 * the dock on a map. Started with the dock id as the int extra "id".
 */
public class ShipSideDetailActivity extends BaseActivity {
	private RelativeLayout backLayout;
	private TextView nameText;
	private TextView warehouseText;
	private TextView liftText;
	private TextView tonnageText;
	private TextView addressText;
	private TextView locationText;
	private ImageView locationIcon;
	private TextView mapText;
	private GridView tagGrid;
	private TextView descriptionText;
	private LinearLayout photoLine2;
	private TextView photoTip;
	private ImageView[] photoViews;
	private BaseListAdapter<String> tagAdapter;
	/**
	 * Owned by this activity and handed to tagAdapter; fillData clears and refills this same list,
	 * so the adapter keeps working on one reference.
	 */
	private List<String> tags = new ArrayList<String>();
	private ApiRequester requestHelper;
	private int dockId;
	/** Set by DetailResponseCallback before it posts 274. */
	ShipSideDetailModel detail;
	Handler handler = new DetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place if the base class
		// runs initViews from its own onCreate.
		setContentView(R.layout.activity_shipside_detail_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		nameText = (TextView) findViewById(R.id.tv_shipside_name);
		warehouseText = (TextView) findViewById(R.id.tv_cc);
		liftText = (TextView) findViewById(R.id.tv_dz);
		tonnageText = (TextView) findViewById(R.id.tv_cz);
		addressText = (TextView) findViewById(R.id.tv_address);
		locationText = (TextView) findViewById(R.id.tv_location);
		locationIcon = (ImageView) findViewById(R.id.iv_location);
		mapText = (TextView) findViewById(R.id.tv_baidu_map);
		tagGrid = (GridView) findViewById(R.id.gv_tags);
		descriptionText = (TextView) findViewById(R.id.tv_jj);
		photoLine2 = (LinearLayout) findViewById(R.id.ll_photo_line2);
		photoTip = (TextView) findViewById(R.id.tv_photo_tip);
		photoViews = new ImageView[] { (ImageView) findViewById(R.id.iv_one),
				(ImageView) findViewById(R.id.iv_two), (ImageView) findViewById(R.id.iv_three),
				(ImageView) findViewById(R.id.iv_four) };
	}

	@Override
	protected void initData() {
		requestHelper = ApiRequester.newInstance(this);
		// A missing extra leaves dockId at 0, and the request below still goes out, to
		// /api/v1/dock/0.
		dockId = getIntent().getIntExtra("id", 0);
		tagAdapter = new TagAdapter(this, this, tags, R.layout.layout_ship_tag);
		tagGrid.setAdapter(tagAdapter);
		loadDetail();
	}

	private void loadDetail() {
		DialogHelper.showProgressDialog(this, "获取码头详情中...");
		// UserPrefs is set up for this context before its static token getter is read.
		UserPrefs.newInstance(this);
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("token", UserPrefs.getUSER_TOKEN());
		headParams.put("Content-Type", "application/json");
		requestHelper.RequestNetworkGet("/api/v1/dock/" + dockId, headParams,
				new DetailResponseCallback(this));
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		locationIcon.setOnClickListener(this);
		locationText.setOnClickListener(this);
		mapText.setOnClickListener(this);
	}

	/** Shows what DetailResponseCallback stored in detail. */
	void fillData() {
		nameText.setText(detail.getName());
		liftText.setText(detail.getLiftcapacity() + "吨");
		tonnageText.setText(detail.getDocktonnage() + "吨");
		if (detail.getWarehousing() == 0) {
			warehouseText.setText("无仓储");
			warehouseText.setBackgroundResource(R.drawable.shipside_cc_no_shape);
		} else {
			warehouseText.setText("可仓储");
			warehouseText.setBackgroundResource(R.drawable.shipside_cc_yes_shape);
		}
		addressText.setText(detail.getAddress());
		locationText.setText("经度：" + detail.getLongitudedms() + "；纬度："
				+ detail.getLatitudedms());
		// Clearing first means a second result replaces the tags rather than appending to them;
		// null tags leave the grid empty.
		tags.clear();
		if (detail.getTags() != null) {
			tags.addAll(detail.getTags());
		}
		tagAdapter.setmDatas(tags);
		tagAdapter.notifyDataSetChanged();
		// Eight leading spaces indent the first line of the description.
		collapseDescription("        " + detail.getDescription());
		List<String> pics = detail.getPics() == null ? new ArrayList<String>() : detail.getPics();
		// Each of the four views either gets the picture at its index or is hidden: with two
		// pictures, views 0 and 1 load while views 2 and 3 go invisible.
		for (int i = 0; i < photoViews.length; i++) {
			if (i < pics.size()) {
				photoViews[i].setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(pics.get(i), photoViews[i]);
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the pictures that
				// are shown stay in their grid positions.
				photoViews[i].setVisibility(View.INVISIBLE);
			}
		}
		// The second row appears only from the third picture on. With three pictures it shows,
		// with its last view invisible; with two or fewer it is removed.
		photoLine2.setVisibility(pics.size() > 2 ? View.VISIBLE : View.GONE);
		photoTip.setVisibility(pics.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** A few lines only; a tap opens the whole text. */
	void collapseDescription(String text) {
		descriptionText.setText(text);
		// Three lines with an ending ellipsis make up the collapsed form; showDescription undoes
		// both settings.
		descriptionText.setMaxLines(3);
		descriptionText.setEllipsize(TextUtils.TruncateAt.END);
		descriptionText.setOnClickListener(new ShowDescriptionListener(this));
	}

	/** The whole text; a tap collapses it again. */
	void showDescription(String text) {
		descriptionText.setText(text);
		descriptionText.setMaxLines(Integer.MAX_VALUE);
		descriptionText.setEllipsize(null);
		// setOnClickListener replaces the previous listener, so only the current form's listener
		// is attached.
		descriptionText.setOnClickListener(new DescriptionClickListener(this));
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			// This left-to-right slide mirrors the right-to-left one used when the map screen
			// opens.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.iv_location:
		case R.id.tv_location:
		case R.id.tv_baidu_map:
			// Nothing to show until the detail has arrived.
			if (detail != null) {
				// The decimal coordinates, name and address go as string extras keyed latitude,
				// longitude, ssName and ssAddress.
				Intent intent = new Intent(this, ShipSideLocationActivity.class);
				intent.putExtra("latitude", detail.getLatitude());
				intent.putExtra("longitude", detail.getLongitude());
				intent.putExtra("ssName", detail.getName());
				intent.putExtra("ssAddress", detail.getAddress());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}
	}
}
