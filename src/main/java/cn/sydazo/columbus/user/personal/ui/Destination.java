/*
 * Lets the user pick one destination, either a region (location level "9") or an entry reached
 * through the province list (levels "1" and "2"), from locations read via CommonConfigCache.
 * listMode records which list is shown, and pageLevel chooses among the adapters used in province
 * mode. showRegions and showProvinces reset the labels and rebuild the grid through setAdapter;
 * the grid's item listener and adapters receive this activity. Confirming checks the pending name
 * against the location ids passed in the comma-separated "cties" extra, and refuses a duplicate or
 * a pick once five ids are held. Otherwise it returns the name with result code 1.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class Destination extends BaseActivity{
	private TextView qy,sf;
	private ImageView qy_line, sf_line_draw;
	private RelativeLayout qy_re, sf_re,iv_goBack,title;
	private GridView origin_list;
	/**
	 * Ids already chosen by the caller; the array stays empty when the "cties" extra is missing.
	 */
	private String[] selectedCities = {};
	Button supply_sourse;
	List<LocationEntity> regions, provinces, cities, districts;
	TextView origin_type,origin_sf,origin_cs,sf_line,fushu_city;
	/**
	 * 0 while the region list is shown, 1 while the province list is shown; confirm reads
	 * origin_sf in mode 0 and origin_cs in mode 1.
	 */
	int listMode = 0;
	/**
	 * Read only when listMode is 1: 0 selects the province adapter, -1 and 1 select two different
	 * adapters over districts, and other values leave the grid unchanged.
	 */
	int pageLevel = 0;// 是否为选中市状态
	String selectedName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.location_orther_fragment);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		AppActivityManager.instance().onCreate(this);
	}
	@Override
	protected void initViews() {
		qy = (TextView) findViewById(R.id.qy);
		sf = (TextView) findViewById(R.id.sf);
		origin_type = (TextView)findViewById(R.id.origin_type);
		origin_sf = (TextView)findViewById(R.id.origin_sf);
		origin_cs = (TextView)findViewById(R.id.origin_cs);
		sf_line = (TextView)findViewById(R.id.origin_sf_line);
		supply_sourse = (Button)findViewById(R.id.supply_sourse);
		origin_list = (GridView)findViewById(R.id.origin_list);

		qy_re = (RelativeLayout) findViewById(R.id.qy_re);
		sf_re = (RelativeLayout) findViewById(R.id.sf_re);

		qy_line = (ImageView) findViewById(R.id.qy_line);
		sf_line_draw = (ImageView) findViewById(R.id.sf_line);
		fushu_city = (TextView)findViewById(R.id.fushu_city);
		iv_goBack = (RelativeLayout) findViewById(R.id.iv_goBack);
		title = (RelativeLayout) findViewById(R.id.title);
		
		sf_line_draw.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		sf_re.setOnClickListener(this);
		qy_re.setOnClickListener(this);
		String citiesStr=getIntent().getStringExtra("cties");
		if(citiesStr!=null){
			// An empty extra splits to a single empty string, which the duplicate checks skip.
			selectedCities =citiesStr.split(",");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppActivityManager.instance().onDestroy(this);
	}
	@Override
	protected void initData() {
		supply_sourse.setText("确定");
		// Both loads run before showRegions, so setAdapter finds regions non-null.
		loadRegions();
		loadProvincesAndCities();
		showRegions();
		origin_list.setOnItemClickListener(new DestinationItemClickListener(this));
	}
	@Override
	protected void initListeners() {
		sf_line.setOnClickListener(this);
		supply_sourse.setOnClickListener(this);
		qy.setOnClickListener(this);
		sf.setOnClickListener(this);
		iv_goBack.setOnClickListener(this);
	}
	@Override
	protected void onViewClick(View v) {
		switch(v.getId()){
		case R.id.origin_sf:
		case R.id.origin_sf_line:
			// Returning to the province list applies only in province mode; resetting pageLevel
			// makes setAdapter show provinces instead of districts.
			if(listMode==1){
				pageLevel=0;
				showProvinces();
			}
				
			break;
		case R.id.supply_sourse:
			if(listMode==0){
				if(origin_sf.getText().equals("")){
					ExceptionTips.handlerException(this, "请选择一个区域",origin_sf);
					return;
				}
				Intent intent=new Intent();
				// Only this branch sets an action; both branches return the name under
				// "destination" with result code 1.
				intent.setAction("cn.sydazo.supplu_destination");
				String strName=origin_sf.getText().toString();
				intent.putExtra("destination", strName);
				// The limit counts ids the caller already holds, so with five passed in, any
				// further pick is refused.
				if(selectedCities!=null&&selectedCities.length>=5){
					//最多前去5个地点
					ExceptionTips.handlerException(this, "最多只能选择5个目的地",origin_sf);
					return;
				}
				boolean exist=false;
				// Duplicates are matched by name: each id is resolved through getLocationName and
				// compared with the pending name. For example, ids "12,30" conflict if either
				// resolves to the text in origin_sf.
				for(String str:selectedCities){
					if(!"".equals(str)){
						int cid=Integer.parseInt(str);
						if(strName.equals(getLocationName(cid))){
							exist=true;
							break;
						}
					}
				}
				if(exist){
					//多次选择
					ExceptionTips.handlerException(this, "您已选择"+strName+"，请重新选择",origin_sf);
					return;
				}
				setResult(1, intent);
				finish();
			}
			else{
				if(origin_cs.getText().equals("")){
					ExceptionTips.handlerException(this, "请选择一个城市",origin_sf);
					return;
				}
				Intent intent=new Intent();
				String strName=origin_cs.getText().toString();
				if(selectedCities!=null&&selectedCities.length>=5){
					//最多前去5个地点
					ExceptionTips.handlerException(this, "最多只能选择5个目的地",origin_sf);
					return;
				}
				boolean exist=false;
				for(String str:selectedCities){
					if(!"".equals(str)){
						int cid=Integer.parseInt(str);
						if(strName.equals(getLocationName(cid))){
							exist=true;
							break;
						}
					}
				}
				if(exist){
					//多次选择
					ExceptionTips.handlerException(this, "您已选择"+strName+"，请重新选择",origin_sf);
					return;
				}
				intent.putExtra("destination", strName);
				setResult(1, intent);
				finish();
			}
			break;
		case R.id.qy_re:
		case R.id.qy:
			sf_line_draw.setVisibility(View.GONE);
			qy_line.setVisibility(View.VISIBLE);
			showRegions();
			break;
		case R.id.sf_re:
		case R.id.sf:
			qy_line.setVisibility(View.GONE);
			sf_line_draw.setVisibility(View.VISIBLE);
			showProvinces();
			break;
		case R.id.iv_goBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择省市区
	 */
	private void showProvinces() {
		// Goes back to the top of the province hierarchy and hides the confirm button and both
		// selection labels. Clearing the labels keeps an earlier pick from being confirmed.
		pageLevel=0;
		listMode=1;
		fushu_city.setVisibility(View.GONE);
		supply_sourse.setVisibility(View.GONE);
		sf_line.setVisibility(View.GONE);
		origin_cs.setVisibility(View.GONE);
		origin_cs.setText("");
		origin_sf.setVisibility(View.GONE);
		origin_sf.setText("");
		origin_type.setText("请选择省份:");
		setAdapter();
	}

	/**
	 * 展示大区的地址
	 */
	private void showRegions() {
		listMode = 0;
		fushu_city.setVisibility(View.VISIBLE);
		supply_sourse.setVisibility(View.VISIBLE);
		origin_cs.setVisibility(View.GONE);
		origin_cs.setText("");
		sf_line.setVisibility(View.GONE);
		origin_sf.setVisibility(View.GONE);
		origin_sf.setText("");
		origin_type.setText("请选择区域:");
		setAdapter();
	}

	/**
	 * 加载大区的地址
	 */
	private void loadRegions() {
		regions = new ArrayList<LocationEntity>();
		List<LocationEntity> locations = CommonConfigCache.getLocationEntity(this);
		for (LocationEntity l : locations) {
			// Regions are entries whose level string is "9"; levels "1" and "2" are collected by
			// loadProvincesAndCities.
			if (l.getLevel().equals("9")) {
				regions.add(l);
			}
		}
	}

	// 更新list中的值
		public void setAdapter() {
			if (listMode == 1) {// 如果是省，市级
				switch (pageLevel) {
				case 0:
					// Each branch does nothing while its list is null, so the grid keeps its
					// previous adapter.
					if (provinces != null) {
						origin_list.setAdapter(new DestinationNameAdapter(this, this, provinces,
								R.layout.origin_name_item));
					}
					break;
				case -1:
					if (districts != null) {
						origin_list.setAdapter(new DestinationPlainAdapter(this, this, districts,
								R.layout.origin_name_item));
					}
					break;
				case 1:
					if (districts != null) {
						origin_list.setAdapter(new DestinationSelectedAdapter(this, this, districts,
								R.layout.origin_name_item));
					}
					break;
				default:
					break;
				}
			} else if (listMode == 0) {// 如果是大区，区域级
				if (regions != null) {
					origin_list.setAdapter(new DestinationListAdapter(this, this, regions,
							R.layout.origin_name_item));
				}
			}

		}
	private void loadProvincesAndCities(){
		provinces = new ArrayList<LocationEntity>();
		cities = new ArrayList<LocationEntity>();
		List<LocationEntity> locations = CommonConfigCache.getLocationEntity(this);
		for (LocationEntity q : locations) {// 加载城市
			if (q.getLevel().equals("1")) {
				provinces.add(q);
			} else if (q.getLevel().equals("2")) {
				cities.add(q);
			}

		}
	}
	
	/**
	 * 得到附属城市
	 * @param cities
	 * @return
	 */
	final String buildCityNames(String cities){
		// Turns comma-separated city ids into their names in parentheses, looked up in the level
		// "2" list; for example, "5,8" with names A and B gives "(A,B)". An id with no match adds
		// no name, and input that StringUtils reports empty gives an empty string rather than
		// "()".
		StringBuffer strs=new StringBuffer();
		if(StringUtils.isNotEmpty(cities)){
			strs.append("(");
			String[] cts= cities.trim().split(",");
			for(int i=0;i<cts.length;i++){
				for(int j=0;j<this.cities.size();j++){
					LocationEntity l=this.cities.get(j);
					if(String.valueOf(l.getSid()).equals(cts[i])){
						strs.append(l.getName());
						if(i!=cts.length-1){
							strs.append(",");
						}
						break;
					}
				}
			}
			strs.append(")");
		}
		return strs.toString();
	}
	
	private String getLocationName(int cid){
		List<LocationEntity> l = CommonConfigCache.getLocationEntity(this);
		for(LocationEntity location:l){
			// Searches every cached location, not only regions or cities, and returns the first
			// sid match. An unknown id yields "", which never equals a non-empty selected name.
			if(location.getSid() == cid){
				return location.getName();
			}
		}
		return "";
	}
}
