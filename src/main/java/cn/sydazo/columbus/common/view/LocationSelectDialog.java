/*
 * Dialog for picking a location in one of two modes. In area mode it lists level "9" entities from
 * CommonConfigCache; in province mode it lists level "1" provinces and then their level "2"
 * cities. mode, level, selectedName and children are shared with LocationItemClickListener and the
 * grid adapters, which read and change them directly. setAdapter turns that state into the adapter
 * shown. Confirming passes the chosen area or city name, plus the dialog, to the TipCallback, or
 * asks it to show a hint when nothing is picked.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.TipCallback;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域及输入城市两种输入方式
 */
public class LocationSelectDialog extends AlertDialog implements View.OnClickListener {
	/**
	 * 按区域选择
	 */
	private TextView areaText;
	/**
	 * 按省份选择
	 */
	private TextView provinceText;
	/**
	 * Prompt above the grid, switched between area, province and city wording.
	 */
	TextView typeLabel;
	/**
	 * 显示选中的省份或区域，选择城市仍需要调用该参数
	 */
	TextView selectedProvince;
	/**
	 * 仅仅选择城市需要显示选中的城市
	 */
	TextView selectedCity;
	TextView provinceUnderline;
	/**
	 * 确定按钮
	 */
	Button confirmButton;
	/**
	 * One grid serves every list; setAdapter swaps its adapter.
	 */
	private GridView listView;
	/**
	 * 0:按区域选择<br>
	 * 1:按省份选择
	 */
	int mode = 0;
	List<LocationEntity> areas;
	List<LocationEntity> provinces;
	/**
	 * Level "2" entities. getCityNames looks ids up here, and province taps filter it into
	 * children.
	 */
	List<LocationEntity> cities;

	/**
	 * Cities of the picked province; LocationItemClickListener replaces it on each province tap.
	 */
	List<LocationEntity> children;
	private ImageView areaIndicator;
	private ImageView provinceIndicator;
	private RelativeLayout areaTab;
	private RelativeLayout provinceTab;
	private RelativeLayout backButton;
	private RelativeLayout titleBar;
	private RelativeLayout conditionBar;
	/**
	 * 附属的的城市（该区域下的所有城市）
	 */
	TextView cityHint;
	/**
	 * Name of the latest pick, which the adapters compare to highlight a cell. It is null until
	 * the first tap.
	 */
	String selectedName;
	private String[] selectedIds;
	/**
	 * -1:选择的是城市<br>
	 * 0:选择的是省份<br>
	 * 1:选择的是省份下面的城市
	 */
	int level = 0;
	private Activity activity;
	private TipCallback callback;

	/**
	 * The Activity supplies the WindowManager for sizing and serves as the context for
	 * CommonConfigCache and the adapters.
	 */
	protected LocationSelectDialog(Activity context, TipCallback callback) {
		super(context);
		this.activity = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_orther_fragment);
		setDialogSize();
		// initViews must run before setListeners and initData, which use the fields it binds.
		initViews();
		setListeners();
		initData();
	}

	private void initViews() {
		areaText = (TextView) findViewById(R.id.qy);
		provinceText = (TextView) findViewById(R.id.sf);
		typeLabel = (TextView) findViewById(R.id.origin_type);
		selectedProvince = (TextView) findViewById(R.id.origin_sf);
		selectedCity = (TextView) findViewById(R.id.origin_cs);
		provinceUnderline = (TextView) findViewById(R.id.origin_sf_line);
		confirmButton = (Button) findViewById(R.id.supply_sourse);
		listView = (GridView) findViewById(R.id.origin_list);
		areaTab = (RelativeLayout) findViewById(R.id.qy_re);
		provinceTab = (RelativeLayout) findViewById(R.id.sf_re);
		areaIndicator = (ImageView) findViewById(R.id.qy_line);
		provinceIndicator = (ImageView) findViewById(R.id.sf_line);
		cityHint = (TextView) findViewById(R.id.fushu_city);
		backButton = (RelativeLayout) findViewById(R.id.iv_goBack);
		conditionBar = (RelativeLayout) findViewById(R.id.v_condition);
		titleBar = (RelativeLayout) findViewById(R.id.title);

		// These bars belong to the shared layout and are not used here. Only the area indicator
		// starts visible, matching the area mode that initData opens in.
		conditionBar.setVisibility(View.GONE);
		provinceIndicator.setVisibility(View.GONE);
		titleBar.setVisibility(View.GONE);
		provinceTab.setOnClickListener(this);
		areaTab.setOnClickListener(this);
	}

	protected void setListeners() {
		// In province mode, tapping the selected province label goes back to the province list.
		selectedProvince.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		areaText.setOnClickListener(this);
		provinceText.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	private void initData() {
		confirmButton.setText("确定");

		/* 加载省份区域信息 */
		loadAreas();

		// Each loader walks the whole cache list; cities must be filled before the first area tap
		// calls getCityNames.
		loadProvincesAndCities();

		// Area mode is the starting state.
		showAreaMode();

		/* 列表单击点击监听器 */
		listView.setOnItemClickListener(new LocationItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qy:
			case R.id.qy_re:
				provinceIndicator.setVisibility(View.GONE);
				areaIndicator.setVisibility(View.VISIBLE);
				showAreaMode();
				break;
			case R.id.sf:
			case R.id.sf_re:
				areaIndicator.setVisibility(View.GONE);
				provinceIndicator.setVisibility(View.VISIBLE);
				showProvinceMode();
				break;
			case R.id.origin_sf:
				// In area mode the label is not a way back, so the click is ignored.
				if (mode == 1) {
					level = 0;
					showProvinceMode();
				}
				break;
			case R.id.supply_sourse:
				/* 按区域选择 */
				if (mode == 0) {
					if (selectedProvince.getText().equals("")) {
						if(callback != null) {
							callback.tipMessage("请选择一个区域");
						}
					} else {
						// A non-empty label means an area was tapped since showAreaMode last
						// emptied it.
						String name = selectedProvince.getText().toString();
						if(callback != null) {
							callback.callBack(name, this);
						}
					}
					break;
				} else {
					// 按城市选择
					if (selectedCity.getText().equals("")) {
						if(callback != null) {
							callback.tipMessage("请选择一个城市");
						}
					} else {
						// Only selectedCity is sent, so a province with no city picked yet is
						// rejected.
						String name = selectedCity.getText().toString();
						if(callback != null) {
							callback.callBack(name, this);
						}
					}
					break;
				}
			default:
				break;
		}
	}

	/**
	 * 设置对话框布局
	 */
	public void setDialogSize(){
		// Half the screen height and 90% of its width, truncated to int; a 1080x1920 display gives
		// 972 wide by 960 high.
		Window dialogWindow = this.getWindow();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
	}

	/**
	 * Returns true when any non-empty id in selectedIds resolves to the given name through
	 * getNameById; a null or empty array gives false. Integer.parseInt throws
	 * NumberFormatException on an id that is not a whole number.
	 */
	@SuppressWarnings("unused")
	private boolean isSelectedName(String name) {
		boolean b = false;
		if(this.selectedIds != null && this.selectedIds.length > 0) {
			for(String id : this.selectedIds) {
				if(!"".equals(id)) {
					int vid = Integer.parseInt(id);
					if(name.equals(getNameById(vid))) {
						return true;
					}
				}
			}
			return b;
		}
		return b;
	}

	/**
	 * Resets to the province list. level goes back to 0, both selection labels are hidden and
	 * emptied, and confirm stays hidden until a province is picked.
	 */
	private void showProvinceMode() {
		level = 0;
		mode = 1;
		cityHint.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		provinceUnderline.setVisibility(View.GONE);
		selectedCity.setVisibility(View.GONE);
		selectedCity.setText("");
		selectedProvince.setVisibility(View.GONE);
		selectedProvince.setText("");
		typeLabel.setText("请选择省份:");
		setAdapter();
	}

	/**
	 * level is not reset because setAdapter ignores it in mode 0. selectedName is kept, so an
	 * earlier pick stays highlighted if that name is in the area list.
	 */
	private void showAreaMode() {
		mode = 0;
		cityHint.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		selectedCity.setVisibility(View.GONE);
		selectedCity.setText("");
		provinceUnderline.setVisibility(View.GONE);
		selectedProvince.setVisibility(View.GONE);
		selectedProvince.setText("");
		typeLabel.setText("请选择区域:");
		setAdapter();
	}

	/**
	 * 加载城市区域信息(9区域)
	 */
	private void loadAreas() {
		areas = new ArrayList<LocationEntity>();
		for(LocationEntity local : CommonConfigCache.getLocationEntity(activity)) {
			// Level is compared as a string, so only the exact value "9" counts.
			if(local.getLevel().equals("9")) {
				areas.add(local);
			}
		}
	}

	/**
	 * 设置列表适配器
	 */
	public void setAdapter() {
		// A new adapter is built on each call, so each tap re-renders with the current
		// selectedName. At level 1, SelectedCityAdapter also needs a non-empty selectedCity, so
		// the province name in selectedName marks no city. Level -1 shows the same children
		// through CityListAdapter.
		if(mode == 1) {/* 按省选择 */
			switch (level) {
				case 0: /* 省份选中 */
					if(provinces != null) {
						listView.setAdapter(new ProvinceListAdapter(this, activity, provinces, R.layout.origin_name_item));
					}
					break;
				case 1: /* 城市选中 */
					if(children != null) {
						listView.setAdapter(new SelectedCityAdapter(this, activity, children, R.layout.origin_name_item));
					}
					break;
				case -1:/* 城市选中 */
					if(children != null) {
						listView.setAdapter(new CityListAdapter(this, activity, children, R.layout.origin_name_item));
					}
					break;
				default:
					break;
			}
		}else if(mode == 0){
			if(areas != null) {
				listView.setAdapter(new AreaListAdapter(this, activity, areas, R.layout.origin_name_item));
			}
		}
	}

	/**
	 * 加载全国省份和城市信息
	 */
	private void loadProvincesAndCities() {
		// Both lists are rebuilt from the cache; entities at other levels are skipped.
		provinces = new ArrayList<LocationEntity>();
		cities = new ArrayList<LocationEntity>();
		for(LocationEntity local : CommonConfigCache.getLocationEntity(activity)) {
			if(local.getLevel().equals("1")) {
				provinces.add(local);
			}else if(local.getLevel().equals("2")) {
				cities.add(local);
			}
		}
	}

	/**
	 * Maps a comma-separated id string to a bracketed name list by matching each id against sid in
	 * cities, e.g. "3,5" with cities 3=A and 5=B gives "(A,B)". Text that StringUtils.isNotEmpty
	 * rejects gives "". An id with no match adds no name but keeps the comma after the one before,
	 * so "3,9" with no city 9 gives "(A,)".
	 */
	final String getCityNames(String str) {
		StringBuffer subChilds = new StringBuffer();
		if(StringUtils.isNotEmpty(str)) {
			subChilds.append("(");
			String[] cityIds = str.trim().split(",");
			for(int i = 0; i < cityIds.length; i++) {
				for(int j = 0; j < cities.size(); j++) {
					LocationEntity le = cities.get(j);
					if(String.valueOf(le.getSid()).equals(cityIds[i])) {
						subChilds.append(le.getName());
						if(i != cityIds.length - 1){
							subChilds.append(",");
						}
						break;
					}
				}
			}
			subChilds.append(")");
		}
		return subChilds.toString();
	}

	/**
	 * Linear scan of the whole cache. The first sid match wins, and an empty string is returned
	 * when none matches.
	 */
	private String getNameById(int id) {
		for(LocationEntity local : CommonConfigCache.getLocationEntity(activity)) {
			if(local.getSid() == id) {
				return local.getName();
			}
		}
		return "";
	}
}
