/*
 * Shows a grid of provinces from the cached location list for the user to pick from.
 * ProvincesItemClickListener handles taps and is given the fragment itself. adapterMode chooses
 * what setAdapter installs: 0 shows provinceList through ProvincesAdapter, 1 shows districtList
 * through ProvincesListAdapter, and other values leave the grid unchanged. Tapping the province
 * label calls clear, which returns everything to the province level.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class ProvincesFragment extends Fragment implements View.OnClickListener {
	private GridView provinceGrid;
	
	 TextView provinceText;

	 TextView provinceLine;
	 TextView cityText;
	
	 TextView typeText;
	 
	 List<LocationEntity> provinceList ;
	 List<LocationEntity> cityList;
	 List<LocationEntity> districtList;
	 
	 Button supplyButton;
	 
	 
	 /**
	  * Package-private, like the other unmarked fields, so same-package classes given this
	  * fragment can read or set it.
	  */
	 int adapterMode=0;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.proinces_fragment, null);
		provinceGrid=(GridView)view.findViewById(R.id.origin_list);
		provinceText=(TextView)view.findViewById(R.id.origin_sf);
		provinceLine=(TextView)view.findViewById(R.id.origin_sf_line);
		cityText=(TextView)view.findViewById(R.id.origin_cs);
		supplyButton=(Button)view.findViewById(R.id.supply_sourse);
		typeText=(TextView)view.findViewById(R.id.origin_type);
		init() ;
		return view;
	}

	public void init() {
		// The confirm button starts hidden, and it gets no click listener in this fragment.
		supplyButton.setVisibility(View.GONE);
		provinceLine.setVisibility(View.GONE);
		cityText.setVisibility(View.GONE);
		provinceText.setVisibility(View.GONE);
		loadProvinces();
		setAdapter();
		districtList=new ArrayList<LocationEntity>();
		provinceGrid.setOnItemClickListener(new ProvincesItemClickListener(this));
		provinceText.setOnClickListener(ProvincesFragment.this);
	}
	
	public void setAdapter(){
		switch (adapterMode) {
		case 0:
			if(provinceList !=null){
				provinceGrid.setAdapter(new ProvincesAdapter(ProvincesFragment.this, getActivity(), provinceList, R.layout.origin_name_item));
			}
			break;
		case 1:
			if(districtList !=null){
				provinceGrid.setAdapter(new ProvincesListAdapter(ProvincesFragment.this, getActivity(), districtList, R.layout.origin_name_item));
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
		// The lists are rebuilt on each call: level "1" entries go to provinceList, level "2" to
		// cityList, and others are skipped.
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
		// Only the province label is handled here; it resets the grid.
		case R.id.origin_sf:
			clear();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns to the province level: mode 0, provinces reloaded and districtList emptied. The
	 * confirm button, labels and divider are hidden, and the province and city labels are blanked.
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
}
