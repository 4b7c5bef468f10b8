/*
 * Dialog for picking a city in two steps: a level "1" province from CommonConfigCache, then one of
 * its level "2" cities. level (0 province list, 1 cities of the picked province, -1 city picked),
 * children and selectedName are shared with ProvinceCityItemClickListener and the Simple*
 * adapters, which read and set them. setAdapter maps level to the grid's adapter. Tapping the
 * province label or its underline calls clean to start over, and confirm hands the chosen city
 * name and the dialog to the TipCallback.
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
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.TipCallback;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源城市选择对话框
 */
public class ProvinceCityDialog extends AlertDialog implements View.OnClickListener {
	public static final int CITY_LEVEL = 1;
	TextView provinceText;
	TextView provinceUnderline;

	TextView cityText;
	private GridView listView;
	List<LocationEntity> provinces;
	List<LocationEntity> cities;
	List<LocationEntity> children;
	TextView typeLabel;
	Button confirmButton;
	String selectedName;
	/**
	 * 0 lists provinces, 1 lists the picked province's cities, -1 means a city is picked.
	 */
	int level = 0;

	private Activity activity;
	private TipCallback callback;

	protected ProvinceCityDialog(Activity context, TipCallback callback) {
		super(context);
		this.activity = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.origin_fragment);
		setDialogSize();
		// initViews must run before setListeners and initialize, which use the views it binds.
		initViews();
		setListeners();
		initialize();
	}

	private void initViews(){
		typeLabel = (TextView) findViewById(R.id.origin_type);
		listView = (GridView) findViewById(R.id.origin_list);
		provinceText = (TextView) findViewById(R.id.origin_sf);
		provinceUnderline = (TextView) findViewById(R.id.origin_sf_line);
		cityText = (TextView) findViewById(R.id.origin_cs);
		confirmButton = (Button) findViewById(R.id.supply_sourse);
	}

	protected void setListeners(){
		typeLabel.setOnClickListener(this);
		provinceText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		provinceUnderline.setOnClickListener(this);
	}

	private void initialize(){
		confirmButton.setVisibility(View.GONE);
		cityText.setVisibility(View.GONE);
		provinceText.setVisibility(View.GONE);
		confirmButton.setText("确定");
		loadProvinces();
		setAdapter();
		// At level 0, setAdapter does not read children. The item listener appends to it on the
		// first province tap, so it must exist by then.
		children = new ArrayList<LocationEntity>();
		listView.setOnItemClickListener(new ProvinceCityItemClickListener(this));
		provinceText.setOnClickListener(this);
	}

	/**
	 * Rebuilds both lists from the cache on each call; clean calls it again.
	 */
	public void loadProvinces(){
		provinces = new ArrayList<LocationEntity>();
		cities = new ArrayList<LocationEntity>();
		for(LocationEntity entity : CommonConfigCache.getLocationEntity(activity)){
			if(entity.getLevel().equals("1")){
				provinces.add(entity);
			} else if (entity.getLevel().equals("2")) {
				cities.add(entity);
			}
		}
	}

	/**
	 * At level 1, SimpleSelectedCityAdapter highlights only once cityText is non-empty, so the
	 * province name in selectedName marks no city. Level -1 shows the same children through
	 * SimpleCityAdapter.
	 */
	public void setAdapter(){
		switch (level) {
		case 0: /* 省份选中 */
			if(provinces != null) {
				listView.setAdapter(new SimpleProvinceAdapter(this, activity, provinces, R.layout.origin_name_item));
			}
			break;
		case 1: /* 城市选中 */
			if(children != null) {
				listView.setAdapter(new SimpleSelectedCityAdapter(this, activity, children, R.layout.origin_name_item));
			}
			break;
		case -1:/* 城市选中 */
			if(children != null) {
				listView.setAdapter(new SimpleCityAdapter(this, activity, children, R.layout.origin_name_item));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The province label and its underline go back to the provinces; clicks on the other
		// registered views fall through.
		case R.id.origin_sf:/* 省份标题区域 */
		case R.id.origin_sf_line:
			clean();
			break;
		case R.id.supply_sourse: /* 确定选择的区域 */
			// With no city picked, the hint goes to ExceptionTips with the confirm button rather
			// than to the callback.
			if(cityText.getText().equals("")) {
				ExceptionTips.handlerException(activity, "请选择一个城市", confirmButton);
			}else{
				String name = cityText.getText().toString();
				if(callback != null) {
					callback.callBack(name, this);
				}
			}
			break;
		}
	}

	/**
	 * 设置对话框布局
	 */
	public void setDialogSize(){
		// Half the screen height and 90% of its width, truncated to int; a 720x1280 display gives
		// 648 wide by 640 high.
		Window dialogWindow = this.getWindow();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
	}

	/**
	 * A new empty children list is needed because the item listener appends to it; reusing the old
	 * one would keep the previous province's cities. selectedName is not reset here.
	 */
	public void clean(){
		typeLabel.setText("请选择省份 :");
		children = new ArrayList<LocationEntity>();
		level = 0;
		loadProvinces();
		setAdapter();
		confirmButton.setVisibility(View.GONE);
		provinceUnderline.setVisibility(View.GONE);
		cityText.setVisibility(View.GONE);
		provinceText.setVisibility(View.GONE);
		provinceText.setText("");
		cityText.setText("");
	}
}
