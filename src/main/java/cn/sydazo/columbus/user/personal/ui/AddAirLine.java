/*
 * Lists the route entries of one ship and lets the user add more. The ship id, ship name and an
 * extra param arrive as intent extras in onCreate. onResume empties shipList and requests the
 * entries again on every resume, so the list is reloaded after returning from UpdateAirLine. The
 * add button opens UpdateAirLine with the same three extras unless the loaded list already holds
 * five entries. getTheDistanceTime turns a "yyyy-MM-dd HH:mm:ss" timestamp into a whole-day age.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.UpdateShips;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak") public class AddAirLine 
extends BaseActivity
{
  String extraParam;
  @SuppressLint("HandlerLeak")
  Handler messageHandler = new AirLineHandler(this);
  String shipName;
  /**
   * Emptied in onResume before each request; its size is what the five-entry limit checks.
   */
  List<UpdateShips> shipList = new ArrayList<UpdateShips>();
  UpdateShips currentShip;
  
  private String shipId;
  private Button addPathButton;
  private RelativeLayout backLayout;
  private ListView airlineListView;
  private ApiRequester requestClient;
  private ListView shipListView;
  
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  protected void onCreate(Bundle savedInstanceState)
  {
    // The layout is set before super.onCreate, and this list view is looked up here rather than in
    // initViews.
    setContentView(R.layout.shipd);
    super.onCreate(savedInstanceState);
    this.shipListView = ((ListView)findViewById(R.id.list_shipds));
    // If an extra is missing, its field stays null, and string concatenation then puts "null" into
    // the request URL built from shipId.
    if(this.getIntent() != null)
    {
    	shipId = this.getIntent().getStringExtra("shipid");
    	shipName = this.getIntent().getStringExtra("shipname");
    	extraParam = this.getIntent().getStringExtra("param");
    }
    Log.e("mParam的值", extraParam+"的值");
    this.requestClient = ApiRequester.newInstance(this);
    
    // Registered here and removed in onDestroy, so the manager holds this activity only while it
    // is alive.
    AppActivityManager.instance().onCreate(this);
  }
  
  protected void onResume()
  {
    super.onResume();
    // Clearing before the request stops entries from an earlier load from adding to the count used
    // by the add button.
    this.shipList.clear();
    this.requestAirLines();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    AppActivityManager.instance().onDestroy(this);
  }
  
  protected void initViews()
  {
    this.addPathButton = ((Button)findViewById(R.id.btn_add_path));
    this.backLayout=(RelativeLayout)findViewById(R.id.airline_back_but);
  }

  protected void initData()
  {
    UserPrefs.newInstance(this);
  }
  
  protected void initListeners()
  {
    this.addPathButton.setOnClickListener(this);
    this.backLayout.setOnClickListener(this);
  }
  
  protected void onViewClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_add_path: 
    	// At five or more loaded entries only a toast is shown; the count comes from the last
    	// response, not from any edits made since.
    	if(shipList.size() >= 5){
    		ToastUtils.TextToast(AddAirLine.this, "最多能添加5个船盘信息！", ToastUtils.DURATION_SHORT);
    	}else{
    		Intent it = new Intent(this,UpdateAirLine.class);
    		it.putExtra("shipid", shipId);
    		it.putExtra("shipname", shipName);
    		it.putExtra("param", extraParam);
    		startActivity(it);
    	}
      break;
    case R.id.airline_back_but:
    	this.finish();
    	break;
    }
  }
  
  public void setAdapter(){
		// A new adapter is built over shipList on each call, so the list view shows the list's
		// contents at that moment.
		ShipListAdapter adapter=new ShipListAdapter(this, this, shipList, R.layout.shipd_item_list);
		shipListView.setAdapter(adapter);
	  }
  
  private void requestAirLines()
  {
    DialogHelper.showProgressDialog(this, "获取航线信息中...");
    String url =  "/api/v1/business/shipds/i/" + shipId;
    Map<String, String> header = new HashMap<String, String>();
    header.put("Content-Type", "application/json");
    header.put("token", UserPrefs.getUSER_TOKEN());
    // The response goes to AirLineCallback, created with this activity.
    this.requestClient.RequestNetworkGet(url, header, new AirLineCallback(this));
  }
  
  /**
   * Returns the name of the first location whose sid matches, or an empty string when none does.
   */
  private String getLocationNameById(int ids)
  {
    List<LocationEntity> parsedata = CommonConfigCache.getLocationEntity(this);
    Iterator<LocationEntity> iterator = parsedata.iterator();
    while (iterator.hasNext())
    {
      LocationEntity locationEntity = iterator.next();
      if (locationEntity.getSid() == ids) {
        return locationEntity.getName();
      }
    }
    return "";
  }
  
  /**
   * Same two-pass lookup as in the account screen: the last entry matching the id gives cName and
   * pId, and the first entry whose sid equals pId gives pName; the map is empty when nothing
   * matches.
   */
  public Map<String, Object> getCityNameById(int ids)
  {
    List<LocationEntity> parsedata = CommonConfigCache.getLocationEntity(this);
    
    Map<String, Object> map = new HashMap<String, Object>();
    Iterator<LocationEntity> iterator = parsedata.iterator();
    while (iterator.hasNext())
    {
      LocationEntity locationEntity = iterator.next();
      if (locationEntity.getSid() == ids)
      {
        locationEntity.getName();
        map.put("cName", locationEntity.getName());
        map.put("pId", locationEntity.getPid());
      }
    }
    if (map.get("pId") != null)
    {
      int pid = Integer.parseInt(map.get("pId").toString());
      Iterator<LocationEntity> iteratorx = parsedata.iterator();
      while (iteratorx.hasNext())
      {
        LocationEntity locationEntity2 = iteratorx.next();
        if (locationEntity2.getSid() == pid)
        {
          locationEntity2.getName();
          map.put("pName", locationEntity2.getName());
          break;
        }
      }
    }
    return map;
  }
  
  public long getTheDistanceTime(String time)
  {
    SimpleDateFormat  sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long days = 0;
		try {
			Date d = sf.parse(time);
		    Calendar nowCalendar = Calendar.getInstance();
		    nowCalendar.setTime(new Date());
		
		    Calendar publishTime = Calendar.getInstance();
		    publishTime.setTime(d);
		
		    int nowMonth = nowCalendar.get(Calendar.MONTH);
		    int publishMonth = publishTime.get(Calendar.MONTH);
		    
		    // Within the same month and year, the result is the difference of day-of-month
		    // numbers, so day 15 at 01:00 against day 14 at 23:00 gives 1.
		    if ((nowMonth == publishMonth) && nowCalendar.get(Calendar.YEAR) == publishTime.get(Calendar.YEAR))
		    {
		      long nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH); 
		      long publishDay = publishTime.get(Calendar.DAY_OF_MONTH);
		      days = nowDay - publishDay;
		    }else {
		         long time1 = nowCalendar.getTimeInMillis();
		         long time2 = publishTime.getTimeInMillis();
		         // Across months, the millisecond gap is divided by 86,400,000 and truncated, so a
		         // time two hours earlier but in the previous month gives 0. A future time gives a
		         // negative value.
		         long between_days = (time1 - time2) / (1000 * 3600 * 24);
		         days = (Long.valueOf(between_days));
		    }
		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and days stays 0.
			e.printStackTrace();
		}

    return days;
    }
  }
