/*
 * Shows a grid for choosing a departure place from the cached location list. adapterMode picks
 * which adapter setAdapter installs: 0 shows provinces, while 1 and -1 show districtList through
 * two other adapters. OriginItemClickListener and the adapters are each given the fragment itself,
 * and the package-private fields are the state visible to them. clear returns the grid to the
 * province level. showSelectedOrigin labels the place already passed in as the "origin" argument.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Origin picker, from province to city. The confirm button broadcasts the choice as "origin" on
 * action "cn.sydazo.supplu_origin".
 */
public class OriginFragment extends Fragment implements View.OnClickListener {
	
    private TextView selectedText;
	private GridView originList;
	
	 TextView provinceText;
	 TextView provinceLine;
	 TextView cityText;
	 TextView typeText;

	 List<LocationEntity> provinceList ;
	 List<LocationEntity> cityList;
	 List<LocationEntity> districtList;
	 
	 Button supplyButton;
	 
	 String originName;
	 
	 /**
	  * Selects the adapter in setAdapter: 0 for provinceList, 1 or -1 for districtList. Any other
	  * value leaves the current adapter in place.
	  */
	 int adapterMode=0;
	 int allMode =0;//全国模式:0；城市模式：1
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.origin_fragment, null);
		typeText=(TextView)view.findViewById(R.id.origin_type);
		originList=(GridView)view.findViewById(R.id.origin_list);
		provinceText=(TextView)view.findViewById(R.id.origin_sf);
		provinceLine=(TextView)view.findViewById(R.id.origin_sf_line);
		cityText=(TextView)view.findViewById(R.id.origin_cs);
		supplyButton=(Button)view.findViewById(R.id.supply_sourse);
		selectedText=(TextView)view.findViewById(R.id.tv_select_item);
		init() ;
		showSelectedOrigin();
		return view;
	}
	
	/**
	 * Needs the fragment arguments to be set. The argument is a place name longer than one
	 * character, and getCityNameById looks it up. A city whose parent entry is found shows both
	 * names joined by a dash. A name found without a matching parent shows the city alone. An
	 * unknown name leaves the label empty.
	 */
	private void showSelectedOrigin(){
		selectedText.setText("");
		String originStr=getArguments().getString("origin", null);
		if(originStr!=null && originStr.length()>1){
			Map<String,Object> objMap=getCityNameById(originStr);
			if(objMap!=null){
				if(objMap.get("pName")!=null && objMap.get("cName")!=null){
					selectedText.setText("出发地:"+objMap.get("pName").toString()+"-"+objMap.get("cName").toString());
				}else{
					if(objMap.get("cName")!=null){
						selectedText.setText("出发地:"+objMap.get("cName").toString());
					}
					if(objMap.get("pName")!=null){
						selectedText.setText("出发地:"+objMap.get("pName").toString());
					}	
				}
			}
		}
	}

	public void init() {
		provinceLine.setVisibility(View.GONE);
		cityText.setVisibility(View.GONE);
		supplyButton.setOnClickListener(OriginFragment.this);
		provinceText.setVisibility(View.GONE);
		
		loadProvinces();
		setAdapter();
		
		districtList=new ArrayList<LocationEntity>();
		originList.setOnItemClickListener(new OriginItemClickListener(this));//省市区选择
		provinceText.setOnClickListener(OriginFragment.this);
	}
	
	public void setAdapter(){
		switch (adapterMode) {
		case 0:
			if(provinceList !=null){
				originList.setAdapter(new OriginHighlightAdapter(OriginFragment.this, getActivity(), provinceList, R.layout.origin_name_item));
			}
			break;
		case 1:
			if(districtList !=null){
				originList.setAdapter(new OriginConfirmAdapter(OriginFragment.this, getActivity(), districtList, R.layout.origin_name_item));
			}
			break;
		case -1:
			if(districtList !=null){
				originList.setAdapter(new OriginColorAdapter(OriginFragment.this, getActivity(), districtList, R.layout.origin_name_item));
			}
			break;
		default:
			break;
		}
	}
	
	//分别获取省，市列表
	public void loadProvinces(){
		// 在Common的config中得到缓存
		List<LocationEntity> location = CommonConfigCache.getLocationEntity(getActivity());
		// Both lists are rebuilt on each call, so repeated calls from clear do not duplicate
		// entries. Level "1" entries go to provinceList, level "2" to cityList, and any other
		// level is skipped.
		provinceList= new ArrayList<LocationEntity>();
		cityList=new ArrayList<LocationEntity>();
		for (LocationEntity temp : location) {
			if (temp.getLevel().equals("1")) {
				provinceList.add(temp);
			}else if(temp.getLevel().equals("2")){
				cityList.add(temp);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.origin_sf:
			clear();
			break;
		case R.id.supply_sourse:
			String origin;
			// With allMode 0 the fixed nationwide value is sent without checking any selection.
			if(allMode==0){
				origin="全部";
			}else{
				origin=cityText.getText().toString();
				// Outside mode 0, an empty city label shows a toast and breaks out without
				// broadcasting.
				if(origin.equals("")){
					ToastUtils.TextToast(getActivity(), "请选择一个城市", ToastUtils.DURATION_SHORT);
					break;
				}
			}
			Intent intent=new Intent();
			intent.setAction("cn.sydazo.supplu_origin");
			intent.putExtra("origin", origin);
			// Sent through LocalBroadcastManager, so only receivers registered in this app's
			// process get it.
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		default:
			break;
		}
	}
	
	/**
	 * Returns to the province level: mode 0, provinces reloaded and districtList emptied. The
	 * province and city labels are hidden and blanked. Unlike init, this also hides the confirm
	 * button.
	 */
	public void clear(){
		typeText.setText("请选择省份 :");
		districtList=new ArrayList<LocationEntity>();
		adapterMode=0;
		loadProvinces();
		setAdapter();
		supplyButton.setVisibility(View.GONE);
		provinceLine.setVisibility(View.GONE);
		cityText.setVisibility(View.GONE);
		provinceText.setVisibility(View.GONE);
		provinceText.setText("");
		cityText.setText("");
	}
	
	/**
	 * Matching is by name: every entry whose name equals cName sets "cName" and "pId", so with
	 * duplicates the last match wins. pId is then parsed as an int, and the first entry whose sid
	 * equals it supplies "pName". The map is never null; with no match it is empty.
	 */
	public Map<String,Object> getCityNameById(String cName){
		List<LocationEntity> aList=CommonConfigCache.getLocationEntity(getActivity().getApplicationContext());
		Map<String,Object> provinceNameMap=new HashMap<String,Object>();
		for(LocationEntity eachCity:aList){
			if(cName.equals(eachCity.getName())){
				provinceNameMap.put("cName", eachCity.getName());
				provinceNameMap.put("pId", eachCity.getPid());
			}
		}
		if(provinceNameMap.get("pId")!=null){
			int pId=Integer.parseInt(provinceNameMap.get("pId").toString());
			for(LocationEntity p:aList){
				if(p.getSid()==pId){
					provinceNameMap.put("pName", p.getName());
					break;
				}
			}
		}
		return provinceNameMap;
	}
	
}
