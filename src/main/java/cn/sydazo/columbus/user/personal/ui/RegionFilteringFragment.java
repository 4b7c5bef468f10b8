/*
 * Lets the user pick a destination region inside a fragment and announces the choice by local
 * broadcast. On creation, location entities from CommonConfigCache are split by level: "9" into
 * list_two, "1" into list_one and "2" into shengcity. The qy tab (Province) sets level_sub to 0
 * and shows list_two. The sf tab (SheiCitys) sets level_sub to 1 and shows list_one, after which
 * selectStep decides in setAdapter whether list_one or subcity is shown. Each adapter and the item
 * click listener receive this fragment, and a "destination" argument, when present, is resolved
 * into a label with its parent name.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionFilteringFragment extends Fragment implements View.OnClickListener {

	TextView origin_type;
	TextView origin_sf;
	TextView origin_cs;
	Button supply_sourse;
	
	/**
	 * Chooses the grid adapter while level_sub is 1: 0 shows list_one, while 1 and -1 show subcity
	 * through different adapters.
	 */
	int selectStep = 0;
	/**
	 * 0 means the region tab (list_two) is active and 1 the province tab; it decides both the
	 * adapter and what the supply_sourse button sends.
	 */
	int level_sub = 0;
	TextView origin_sf_line;
	private GridView origin_list;
	List<LocationEntity> list_one;
	List<LocationEntity> list_two;
	/**
	 * Level "2" entities, searched by sid in formatCityNames.
	 */
	List<LocationEntity> shengcity;
	List<LocationEntity> subcity;
	String origin_name;
   private TextView qy, sf;
   private ImageView qy_line, sf_line;
   private RelativeLayout qy_re,sf_re;
	TextView fushu_city;
	private TextView tv_select_item;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from container are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.location_orther_fragment, null);
        qy = (TextView)view.findViewById(R.id.qy);
        sf  = (TextView)view.findViewById(R.id.sf);
		origin_type = (TextView) view.findViewById(R.id.origin_type);
		origin_sf = (TextView) view.findViewById(R.id.origin_sf);
		origin_cs = (TextView) view.findViewById(R.id.origin_cs);
		origin_sf_line = (TextView) view.findViewById(R.id.origin_sf_line);
		supply_sourse = (Button) view.findViewById(R.id.supply_sourse);
		origin_list = (GridView) view.findViewById(R.id.origin_list);
		qy_re = (RelativeLayout)view.findViewById(R.id.qy_re);
		sf_re = (RelativeLayout)view.findViewById(R.id.sf_re);
		qy_line = (ImageView)view.findViewById(R.id.qy_line);
		sf_line = (ImageView)view.findViewById(R.id.sf_line);
	   fushu_city = (TextView) view.findViewById(R.id.fushu_city);
		tv_select_item = (TextView)view.findViewById(R.id.tv_select_item);
		v_condition = (RelativeLayout)view.findViewById(R.id.v_condition);
		title = (RelativeLayout)view.findViewById(R.id.title);
		// The condition bar and title bar of this layout are hidden in this fragment.
		v_condition.setVisibility(View.GONE);
		title.setVisibility(View.GONE);

		// Only the region tab's underline shows at start, matching the region list that Province
		// shows below.
		sf_line.setVisibility(View.GONE);

		sf_re.setOnClickListener(this);
		qy_re.setOnClickListener(this);
		// Listeners and lists are set up only after every view is found, because init_start_data
		// ends in Province, which writes to most of them; setView comes last because it searches
		// list_two and shengcity.
		init_start_data();
		setView();
		return view;
	}

	private RelativeLayout title;
	
	private  RelativeLayout v_condition;

	private void setView() {
		tv_select_item.setText("");
		// getArguments() must be non-null here; a destination of one character or fewer is ignored
		// and the label stays empty.
		String destination = getArguments().getString("destination",null);//选择的目的地
		if(destination!=null&&destination.length()>1) {
			Map<String, Object> m = getCityNameById(destination);
			if (m != null) {
				if (m.get("pName") != null && m.get("cName") != null) {
					// A parent named "root" marks a top-level region: its cities are found through
					// list_two and formatted, e.g. cName "X" with cities formatted as "(A,B)"
					// gives "目的地:X-(A,B)".
					if ("root".equals(m.get("pName").toString())) {
						LocationEntity ld = findEntityByName(m.get("cName").toString(), list_two);
						String cityName = formatCityNames(ld.getCities());

						// A length over 3 skips both the empty string and "()" (2 chars), which
						// formatCityNames returns when no id matches shengcity.
						if (cityName != null && cityName.length() > 3) {
							tv_select_item.setText("目的地:" + m.get("cName").toString() + "-" + cityName);
						} else {
							tv_select_item.setText("目的地:" + m.get("cName").toString());
						}

					} else {
						tv_select_item.setText("目的地:" +  m.get("pName").toString() + "-" +m.get("cName").toString());
					}
				} else if (m.get("cName") != null) {
					tv_select_item.setText("目的地:" + m.get("cName").toString());
				} else if (m.get("pName") != null) {
					tv_select_item.setText("目的地:" + m.get("pName").toString());
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void init_start_data() {
	    origin_sf.setOnClickListener(this);
		supply_sourse.setOnClickListener(this);
		qy.setOnClickListener(this);
		sf.setOnClickListener(this);

		SeprateData();
		quYuDe();
		Province();
		
		origin_list.setOnItemClickListener(new RegionItemClickListener( this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.origin_sf:
				// The origin_sf label only acts on the province tab, where it returns the grid to
				// the province list.
				if (level_sub == 1) {
					selectStep = 0;
					SheiCitys();
				}
				break;
			case R.id.supply_sourse:
				// Region tab: sends the origin_sf text, or "全部" when it is empty.
				if(level_sub==0){
					String destination = !origin_sf.getText().toString().equals("")? origin_sf.getText().toString():"全部";
					Intent in = new Intent();
					in.setAction("cn.sydazo.supplu_destination");
					in.putExtra("destination",destination);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(in);
				}else {
					String s = supply_sourse.getText().toString();
					String destination ="全部";
					// Province tab: when the button reads "确定", a city in origin_cs is required;
					// without one a toast shows and nothing is sent. Any other button text sends
					// "全部".
					if(origin_cs.getText().equals("")&&"确定".equals(s)){
						ToastUtils.TextToast(getActivity(), "请选择一个城市", ToastUtils.DURATION_SHORT);
						break ;
					}else if(!origin_cs.getText().equals("")&&"确定".equals(s)){
						 destination = origin_cs.getText().toString();
					}
					Intent in = new Intent();
					in.setAction("cn.sydazo.supplu_destination");
					in.putExtra("destination", destination);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(in);
				}
				break;

			// The region row and its label behave the same: they move the underline and call
			// Province.
			case R.id.qy_re:
				sf_line.setVisibility(View.GONE);
				qy_line.setVisibility(View.VISIBLE);
				Province();
				break;
			case R.id.qy:
				sf_line.setVisibility(View.GONE);
				qy_line.setVisibility(View.VISIBLE);
				Province();
				break;
			// The province row and its label behave the same: they move the underline and call
			// SheiCitys.
			case R.id.sf_re:
				qy_line.setVisibility(View.GONE);
				sf_line.setVisibility(View.VISIBLE);
				SheiCitys();
				break;
			case R.id.sf:
				qy_line.setVisibility(View.GONE);
				sf_line.setVisibility(View.VISIBLE);
				SheiCitys();
				break;
		}
	}

	/**
	 * Switches to the province tab: level_sub 1 and selectStep 0 are set before setAdapter so the
	 * grid shows list_one, and the labels and button text left from an earlier pick are cleared.
	 */
	private void SheiCitys() {
		supply_sourse.setText("全部");
		selectStep = 0;
		level_sub = 1;
		quYu();
		fushu_city.setVisibility(View.GONE);
		level = 0;
		origin_sf_line.setVisibility(View.GONE);
		origin_cs.setVisibility(View.GONE);
		origin_cs.setText("");
		origin_sf.setVisibility(View.GONE);
		origin_sf.setText("");
		origin_type.setText("请选择省份:");
		setAdapter();
	}

	/**
	 * Switches to the region tab: level_sub 0 makes setAdapter show list_two, fushu_city and the
	 * button are shown, and the province-tab labels are cleared.
	 */
	private void Province() {
		level_sub = 0;
	    chengShiDe();
		fushu_city.setVisibility(View.VISIBLE);
		supply_sourse.setVisibility(View.VISIBLE);
		supply_sourse.setText("全部");
		fushu_city.setText("");
		origin_cs.setVisibility(View.GONE);
		origin_cs.setText("");
		origin_sf_line.setVisibility(View.GONE);
		origin_sf.setVisibility(View.GONE);
		origin_sf.setText("");
		origin_type.setText("请选择区域:");
		setAdapter();

	}

	/**
	 * Picks the adapter from level_sub and selectStep; a null list or any other selectStep value
	 * leaves the current adapter in place.
	 */
	public void setAdapter() {
		if(level_sub==1){
			switch (selectStep) {
				case -1:
					if (subcity != null) {
						origin_list.setAdapter(new RegionSelectionAdapter(this,
								getActivity(), subcity,
								R.layout.origin_name_item));
					}
					break;
				
				case 0:
					if(list_one!=null){
				origin_list.setAdapter(new RegionHighlightAdapter(this,
						getActivity(), list_one, R.layout.origin_name_item));
					}
				break;
				
				case 1:
					if (subcity != null) {
						origin_list.setAdapter(new RegionConfirmAdapter(this,
								getActivity(), subcity,
								R.layout.origin_name_item));
					}
					break;
			}
		}else if(level_sub==0){
			if (list_two != null) {
				origin_list.setAdapter(new RegionListAdapter(
						this,getActivity(), list_two, R.layout.origin_name_item));
			}
		}
	}
	/**
	 * 存储区域转换为List
	 */
	private void SeprateData() {
		// Keeps only entries whose level is "9"; list_two is rebuilt from the cache on each call.
		List<LocationEntity> all_data = CommonConfigCache.getLocationEntity(getActivity());
		list_two = new ArrayList<LocationEntity>();
		for (LocationEntity ld : all_data) {
			if (ld.getLevel().equals("9")) {
				list_two.add(ld);
			}
		}
	}

	/**
	 * 省份转换为List
	 */
	private void quYuDe() {
		// One pass over the cache fills both list_one (level "1") and shengcity (level "2"); other
		// levels are skipped.
		List<LocationEntity> all_data = CommonConfigCache.getLocationEntity(getActivity());
		list_one = new ArrayList<LocationEntity>();
		shengcity = new ArrayList<LocationEntity>();
		for (LocationEntity ld : all_data) {
			if (ld.getLevel().equals("1")) {
				list_one.add(ld);
			}else if(ld.getLevel().equals("2")){
				shengcity.add(ld);
			}
		}
	}
    /**
     * 选中颜色渐变置反
     * */
    private void chengShiDe(){
     // The active tab's text takes R.color.cld_home and the other reverts to #333333; quYu does
     // the reverse.
     qy.setTextColor(getActivity().getResources().getColor(R.color.cld_home));
     sf.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * 选中颜色渐变置反
     * */
    private void quYu(){
     sf.setTextColor(getActivity().getResources().getColor(R.color.cld_home));
    qy.setTextColor(Color.parseColor("#333333"));
    }
    /**
     * Turns a comma-separated id string into names from shengcity, e.g. "12,15" with sid 12 named
     * "A" and sid 15 named "B" gives "(A,B)". Ids with no match are skipped, the first matching
     * entity ends the search for each id, and empty input gives "".
     */
    final String formatCityNames(String id){
    	StringBuffer res=new StringBuffer();
    	if(StringUtils.isNotEmpty(id)){
    		res.append("(");
    		String city[]=id.trim().split(",");
    		for (int i = 0; i < city.length; i++) {
    			for (int j = 0; j < shengcity.size(); j++) {
    				LocationEntity ld = shengcity.get(j);
    				if(!String.valueOf(ld.getSid()).equals(city[i])){
    					continue;
    				}
    				// After "(" the length is 1, so a comma goes only before the second and later
    				// names.
    				if(res.length()>1){
    					res.append(",");
    				}
    				res.append(ld.getName());
    				break;
    			}
        		
			}
    		res.append(")");
    	}
		return res.toString();
    	
    }
    
    /**
     * Scans every cached entity for one named id, and the last match wins because the loop does
     * not stop. Its pid is then matched against sids to fill pName. The map holds only the keys
     * that were found, so it may be empty but is never null.
     */
    public Map<String, Object>  getCityNameById(String id) {
    
		    List<LocationEntity> cityList = CommonConfigCache
					.getLocationEntity(getActivity().getApplicationContext());
		    Map<String, Object> res = new HashMap<String, Object>();
		    for (LocationEntity ld : cityList) {
				if (id.equals(ld.getName())) {
					res.put("cName", ld.getName());
					res.put("pId", ld.getPid());
				}
		    }
	        if (res.get("pId") != null) {
				// pid is stored as an Object and parsed back, so it must print as a decimal
				// integer.
				int pId = Integer.parseInt(res.get("pId").toString());
				for (LocationEntity ld1 : cityList) {
					if (ld1.getSid() == pId) {
						res.put("pName", ld1.getName());
						break;
					}
				}
			}
		    return res;
    }
	/**
	 * Returns the first entity with exactly that name, or null.
	 */
	private LocationEntity findEntityByName(String name, List<LocationEntity> list_one) {
		for(LocationEntity r:list_one){
			if(name.equals(r.getName())){
				return r;
			}

		}
		return null;
	}
	/**
	 * Reset to 0 by SheiCitys.
	 */
	private int level = 0;
}
