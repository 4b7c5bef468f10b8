/*
 * Edits the empty-ship listing for one ship. It reads the ship id, name, photo and mode from the
 * launching intent and fetches the ship's current route. The user then picks an origin, up to five
 * destinations and a start date in other activities, whose results come back through
 * onActivityResult. On save, the fields are checked in a fixed order and posted as JSON, with a
 * computed end time, to an endpoint chosen by the mode. Place names map to location ids through
 * the cached location list, and every request carries the user token from UserPrefs.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.autohideime.AutoHideIMEWrapper;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.DampScrollView;
import cn.sydazo.columbus.common.view.MyGridView;
import cn.sydazo.columbus.user.datepicker.SlideUpAndDownDate;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.UpdateShips;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UpdatelLandView extends BaseActivity {

	private RelativeLayout backLayout;
	private TextView shipNameView;
	
	// 出发地
	TextView originText;
	// 目的地
	private ImageView addDestinationView;
	private MyGridView destinationGrid;
	// 空船开始时间
	TextView dateText;
	private Intent startIntent;
	private Intent destIntent;
	private Intent dateIntent;
	private Intent extraIntent;
	EditText noteEdit;
	private Button saveButton;
	/**
	 * Mode from the "param" extra: "IMMEDIATELY" starts today with the date locked, and any other
	 * value, including null, uses the "r" endpoints and a user-chosen date.
	 */
	String param;// 限时还是立即

	private ApiRequester requester;

	private String shipId;
	private String shipName;
	private String photoUrl;
	private ImageView shipPicView;

	private DisplayImageOptions displayOptions;

	private DampScrollView scrollView;

	UpdateShips updateShips;
	List<UpdateShips> shipList = new ArrayList<UpdateShips>();

	/**
	 * Set in initData from the mode; requestShipDetail and submit both read them, so they must be
	 * filled before either runs.
	 */
	private String saveUrl = "";
	private String detailUrl = "";

	@Override
	protected void onResume() {
		super.onResume();
		// Moves focus to the back bar each time the screen resumes, keeping it off the note field.
		backLayout.setFocusable(true);
		backLayout.setFocusableInTouchMode(true);
		backLayout.requestFocus();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews finds its views by id, so the layout has to be set before any setup that calls
		// it.
		setContentView(R.layout.update_landview_new);
		AutoHideIMEWrapper.wrap(this);
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		AppActivityManager.instance().onCreate(this);
		// The same default picture shows while loading, for an empty URI and on failure; RGB_565
		// stores two bytes per pixel and has no alpha.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zhaochuan_pic_default)
				.showImageForEmptyUri(R.drawable.zhaochuan_pic_default)
				.showImageOnFail(R.drawable.zhaochuan_pic_default).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	protected void setupAdapter() {
		// The adapter is bound to the destinationIds list itself, so appending to that list and
		// calling notifyDataSetChanged, as onActivityResult does, updates the grid.
		destAdapter = new DestinationAdapter(this, this, destinationIds, R.layout.address_item);
		destAdapter.setmDatas(destinationIds);
		destAdapter.setEmptyLayout(-1);
		destinationGrid.setAdapter(destAdapter);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.update_landview_back);
		shipNameView = (TextView) findViewById(R.id.land_ship_name);
		originText = (TextView) findViewById(R.id.update_chufadi);
		originText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		destinationGrid = (MyGridView) findViewById(R.id.update_mudidi);
		saveButton = (Button) findViewById(R.id.update_save);
		noteEdit = (EditText) findViewById(R.id.update_note);
		dateText = (TextView) findViewById(R.id.update_ed_src);
		timeText = (TextView) findViewById(R.id.tv_update_time);
		shipPicView = (ImageView) findViewById(R.id.update_pic);
		addDestinationView = (ImageView) findViewById(R.id.tv_adMuDiDi);
		scrollView = (DampScrollView) findViewById(R.id.dampSv);
	}

	@Override
	protected void initData() {
		requester = ApiRequester.newInstance(this);

		if (getIntent() != null) {
			shipId = getIntent().getStringExtra("shipid");
			shipName = getIntent().getStringExtra("shipname");
			param = getIntent().getStringExtra("param");
			photoUrl = getIntent().getStringExtra("photo");
			// Immediate mode fills in today's date and disables the date field, so its click can
			// no longer open the date picker.
			if (param != null && param.equals("IMMEDIATELY")) {
				// 立即空船
				dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(
						Calendar.getInstance().getTime()).toString());
				dateText.setEnabled(false);
				saveUrl = "/api/v1/business/shipd/i";
				detailUrl = "/api/v1/business/shipds/i";
			} else {
				saveUrl = "/api/v1/business/shipd/r";
				detailUrl = "/api/v1/business/shipds/r";
			}
			shipNameView.setText(shipName);
			// Only a URL longer than six characters is loaded, and only the first entry of a
			// comma-separated list; an exception from the loader call is logged, not thrown.
			if (photoUrl != null && photoUrl.length() > 6) {
				try {
					ImageLoader.getInstance()
							.displayImage(photoUrl.split(",")[0], shipPicView, displayOptions, loadListener);
				} catch (Exception e) {
					Log.e("加载图片后的异常", e.toString());
				}
			}
		} else {
			originText.setText("+请选择出发地");
			originText.setTextColor(Color.parseColor("#76A9FE"));
		}

		// UserPrefs is set up with this context before requestShipDetail reads the token, and that
		// request runs only after shipId and detailUrl are set above.
		UserPrefs.newInstance(this);
		requestShipDetail();// 获取此船舶的出发地目的地

		scrollView.setImageView(shipPicView);
	}

	private void requestShipDetail() {
		DialogHelper.showProgressDialog(this, "获取航线信息中...");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		// Builds the URL from the mode's path and the ship id, e.g. ".../shipds/i/42" in immediate
		// mode; ShipListCallback handles the reply.
		requester.RequestNetworkGet(detailUrl + "/" + shipId, headers, new ShipListCallback(this));
	}

	@Override
	protected void initListeners() {
		originText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		dateText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		addDestinationView.setOnClickListener(this);
		destinationGrid.setOnItemClickListener(new DestinationRemoveListener(this));
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.update_landview_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		case R.id.update_chufadi:
			startIntent = new Intent();
			startIntent.setClass(this, StartLand.class);
			// onActivityResult switches on the result code, not this request code, so StartLand
			// has to finish with result code 0 for the origin to be applied.
			startActivityForResult(startIntent, 0);
			break;
		case R.id.tv_adMuDiDi:
			destIntent = new Intent();
			// Joins the ids with a trailing comma, e.g. [3, 7] gives "3,7,". split drops the
			// trailing empty piece, so the count is 2; an empty list gives "", which splits to one
			// empty element.
			String persist = "";
			for (Integer dest : destinationIds) {
				persist = persist + dest + ",";
			}

			String[] persisit = persist.split(",");
			// Once five destinations are chosen, the picker no longer opens, which caps this path
			// at five.
			if (persisit != null && persisit.length >= 5) {
				ExceptionTips.handlerException(this, "最多只能选择5个目的地", saveButton);
				return;
			}

			destIntent.putExtra("cties", persist);
			destIntent.setClass(this, Destination.class);
			startActivityForResult(destIntent, 1);
			break;
		case R.id.update_ed_src:
			dateIntent = new Intent();
			dateIntent.setClass(this, SlideUpAndDownDate.class);
			dateIntent.putExtra("oldTime", dateText.getText().toString());
			// The current date text goes along as "oldTime"; a reply with result code 2 is passed
			// through checkDate.
			dateIntent.putExtra("type", 2);
			startActivityForResult(dateIntent, 2);
			break;
		case R.id.update_save:
			submit();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press finishes the screen, and the event still goes on
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submit() {
		String note = noteEdit.getText().toString();
		if (note != null && note.length() > 40) {
			ExceptionTips.handlerException(this, "备注信息请控制在40字以内", backLayout);
			return;
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		JSONObject shipJsonObject = new JSONObject();

		try {
			// Each check shows its own message on failure; nothing is sent and no progress dialog
			// appears unless all of them pass.
			if (validateAll(true)) {
				DialogHelper.showProgressDialog(this, "提交处理中...");
				shipJsonObject.put("sid", Integer.parseInt(shipId));
				shipJsonObject.put("src", getLocationSid(originText.getText().toString()));
				JSONArray dests = new JSONArray();
				for (Integer a : destinationIds) {
					dests.put(a);
				}

				shipJsonObject.put("dest", dests);
				// The start is midnight of the chosen day, and computeEndTime derives the end from
				// it.
				String startDate = dateText.getText().toString() + " 00:00:00";
				String endDate = "";

				shipJsonObject.put("btime", startDate);
				endDate = computeEndTime(startDate);
				shipJsonObject.put("etime", endDate);

				if (noteEdit.getText() != null && noteEdit.getText().toString().length() > 0) {
					shipJsonObject.put("note", noteEdit.getText().toString());
				}
				requester.RequestNetwork(saveUrl, shipJsonObject, headers, new UpdateShipCallback(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the configured listing length in days to the start and pins the end to 23:59:59; e.g. a
	 * length of 3 from midnight on day D gives day D+3 at 23:59:59. A parse failure returns "".
	 */
	private String computeEndTime(String startDate) {
		String endDate = "";
		try {
			Date start = dateTimeFormat.parse(startDate);
			long timestamp = start.getTime()
					+ CommonConfigCache.getShipdUpdateLength(getApplicationContext()) * 24 * 60 * 60 * 1000;
			Date end = new Date(timestamp);
			endDate = dateFormat.format(end) + " 23:59:59";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return endDate;
	}

	/**
	 * Returns the sid of the first cached location whose name matches exactly and whose level is
	 * not "1", or -1 if none does.
	 */
	private int getLocationSid(String locationName) {
		for (LocationEntity loc : CommonConfigCache.getLocationEntity(this)) {
			if (locationName.equals(String.valueOf(loc.getName())) && !"1".equals(loc.getLevel())) {
				return loc.getSid();
			}
		}
		return -1;
	}

	List<Integer> destinationIds = new ArrayList<Integer>();
	BaseListAdapter<Integer> destAdapter = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;
		// Branches on the result code each picker sets: 0 for origin, 1 for destination, 2 for
		// date.
		switch (resultCode) {
		case 0:
			String origin = data.getStringExtra("origin");
			if (origin != null) {
				originText.setText(origin);
				originText.setTextColor(Color.parseColor("#76A9FE"));
			}
			break;
		case 1:
			String dest = data.getStringExtra("destination");
			if (dest != null && destinationIds != null) {
				// The name becomes a sid and is appended. A name with no match adds -1, and
				// repeats are not filtered. The grid redraws only if setupAdapter has created the
				// adapter.
				destinationIds.add(getLocationSid(dest));
				if (destAdapter != null && destinationIds.size() > 0) {
					destAdapter.setmDatas(destinationIds);
					destAdapter.notifyDataSetChanged();
				}

			}
			break;
		case 2:
			String date = data.getStringExtra("date");

			if (checkDate(date)) {
				dateText.setText(date);
			}

			break;
		}
	}

	/**
	 * Takes 23:59:59 of the given day and requires it to be no earlier than now and no later than
	 * now plus six days. So days today through today+5 pass, while today+6 fails unless now is
	 * already in the day's last second. Strings of nine characters or fewer skip both checks and
	 * pass.
	 */
	public boolean checkDate(String date) {
		Date now = new Date();

		try {
			if (date.length() > 9) {
				Date more5days = new Date(new Date().getTime() + 86400 * 6 * 1000L);
				Date start = dateTimeFormat.parse(date + " 23:59:59");
				if (start.getTime() < now.getTime()) {
					ExceptionTips.handlerException(this, "空船起始时间不能小于当前时间", shipNameView);
					return false;
				}
				if (start.getTime() > more5days.getTime()) {
					ExceptionTips.handlerException(this, "空船起始时间必须控制在当前时间5天以内", shipNameView);
					return false;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Runs in the order origin, date present, date not past, destinations; && stops at the first
	 * failure, so only one message shows. With toast false it returns false without checking.
	 */
	private boolean validateAll(boolean toast) {
		return toast && checkSourceSelected(toast) && checkDateSelected(toast) && checkDateNotBeforeToday(toast)
				&& checkDestinationSelected(toast);
	}

	@SuppressLint("SimpleDateFormat")
	private boolean checkDateNotBeforeToday(boolean toast) {
		// The chosen day parses to midnight, which is before now even for today, so today is
		// exempted by first comparing formatted strings. Any earlier day fails, and text that does
		// not parse passes.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = dateText.getText().toString();
		Date choosed = null;
		try {
			choosed = format.parse(dateString);

			Date today = new Date();
			if (!dateString.equals(format.format(today))) {
				// 不是今天，
				if (choosed.getTime() < today.getTime()) {
					// 并且小于今天
					ExceptionTips.handlerException(this, "起始日期不能小于当前日期", shipNameView);
					return false;
				}

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Empty text fails. The placeholder set in initData fails only when toast is true; otherwise
	 * any non-empty text passes.
	 */
	private boolean checkSourceSelected(boolean toast) {
		String place = originText.getText().toString();
		boolean isBlank = StringUtils.isEmpty(place);
		if (isBlank && toast) {
			ExceptionTips.handlerException(this, "请选择出发地", shipNameView);
		}
		if ("+请选择出发地".equals(place) && toast) {
			ExceptionTips.handlerException(this, "请选择出发地", shipNameView);
		} else if (!isBlank) {
			return true;
		}
		return false;
	}

	private boolean checkDestinationSelected(boolean toast) {
		boolean isBlank = false;
		// Counts as selected with at least one id, including -1 entries from unmatched names.
		isBlank = destinationIds.size() > 0 ? false : true;
		if (isBlank && toast) {
			ExceptionTips.handlerException(this, "请选择目的地", shipNameView);
		}
		return isBlank ? false : true;
	}

	private boolean checkDateSelected(boolean toast) {
		String date = dateText.getText().toString();
		boolean isBlank = StringUtils.isEmpty(date);
		if (isBlank && toast) {
			ExceptionTips.handlerException(this, "请选择空船开始时间", shipNameView);
		}
		return isBlank ? false : true;
	}

	/**
	 * Reverse of getLocationSid: the name of the first cached location with this sid, ignoring
	 * level, or "" if none matches.
	 */
	String getLocationName(int sid) {
		for (LocationEntity loc : CommonConfigCache.getLocationEntity(this)) {
			if (loc.getSid() == sid) {
				return loc.getName();
			}
		}
		return "";
	}

	// Fades an image in the first time its URI is displayed
	private static class FadeInImageListener extends SimpleImageLoadingListener {
		
		/**
		 * Static and synchronized, so every listener instance shares it for the life of the
		 * process, and each URI fades in only on its first completed load.
		 */
		static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUris.add(imageUri);
				}
			}
		}
	}
	TextView timeText;

	private ImageLoadingListener loadListener = new FadeInImageListener();
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@SuppressLint("HandlerLeak")
	Handler handler = new LandViewHandler(this);
}
