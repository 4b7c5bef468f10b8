/*
 * Shows one ship's details fetched from the server by id, lets the user edit them, and sends the
 * edited ship back with a PUT. Text fields are typed in directly, and the build date comes back
 * from a date-picker activity. Ship type, insurance, sealing equipment and regular routes are
 * chosen from centered popup lists. fillShipInfo and fillShipLines copy shipInfo and shipLines
 * into the views. The current choices live in sealedId, cabinType, shipLine1Id and shipLine2Id,
 * and submitShip reads them back after validateAll passes. Network replies arrive through callback
 * objects that are handed this activity.
 */
package cn.sydazo.columbus.myship.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.autohideime.AutoHideIMEWrapper;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.main.model.ModelCommon;
import cn.sydazo.columbus.user.datepicker.SlideUpAndDownDate;
import cn.sydazo.columbus.user.personal.model.InsuranceType;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.ShipType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看船只详情
 */
public class ShipsDetails extends BaseActivity {

	//card的顶端标题布局
	RelativeLayout backLayout;
	
	// 更新
	private Button confirmButton;
	// 封仓
	TextView sealedTypeText;
	// 常跑航线图片
	ImageView deleteLine1Icon, deleteLine2Icon;
	// 常跑航线
	TextView shipLine1Text, shipLine2Text;
	// 常跑航线布局
	RelativeLayout shipLine2Layout;
	// 船只认证布局
	private LinearLayout certLayout;
	// 船只认证图片
	private ImageView certImage;
	
	// 添加常跑航线布局
	private RelativeLayout shipLineAddLayout;
	
	// 弹出选择窗口
	PopupWindow popupWindow = new PopupWindow();
	// 驾驶室位置：1前，3后，0未设置
	private int cabinType = 1;
	// 当前封仓类型ID
	int sealedId = -1;
	// 船只常跑航线1ID
	int shipLine1Id = -1;
	// 船只常跑航线2ID
	int shipLine2Id = -1;
	
	// 船只认证信息
	private TextView certText ;
	
	/**
	 * String form of the int "sid" extra, used in the GET path and parsed back to an int for the
	 * update body; stays empty when the launching intent has no extras.
	 */
	private String shipId = "";
	// 船只信息
	MyShipingInfo shipInfo;
	// 后台返回船只的常跑航线数组
	JSONArray shipLines;
	
	//船只名
	private EditText shipNameEdit;
	//吨位
	private EditText tonnageEdit;
	//船只类型
	TextView shipTypeText;
	//舱口长
	private EditText cabinLengthEdit;
	//舱口宽
	private EditText cabinWidthEdit;
	//建造时间
	private TextView buildDateText;
	//船只母港
	private EditText homePortEdit;
	//船长
	private EditText shipLengthEdit;
	//船宽
	private EditText shipWidthEdit;
	//船只保险类型
	TextView insuranceText;
	//舱口
	private TextView frontCabinText, rearCabinText;

	private Intent dateIntent;
	private View popupView;
	private ListView popupListView;
	// 保险
	private ListView insuranceListView;
	/**
	 * Created in initData and shared by loadShipDetail (GET) and submitShip (PUT).
	 */
	private ApiRequester networkClient;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ShipsDetailsHandler(this);
	
	private ApiRequester networkHelper;
	/**
	 * Date string just returned by the picker; onResume checks it to skip one reload so the
	 * freshly picked date is not followed by a new detail request.
	 */
	private String pendingDate = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and shipId is read before super.onCreate runs, so anything the base
		// class does during its own onCreate already sees both.
		setContentView(R.layout.shipping_deails);
		
		// 添加键盘收回处理
		AutoHideIMEWrapper.wrap(this);
		// Bundle.getInt returns 0 for a missing key, so extras without "sid" give shipId "0"
		// rather than "".
		if(getIntent().getExtras()!=null){
			shipId = String.valueOf(getIntent().getExtras().getInt("sid"));
		}
		//Activity管理
		AppActivityManager.instance().onCreate(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {

		confirmButton = (Button) findViewById(R.id.ship_details_confirm);
		// 船只认证
		certLayout = (LinearLayout) findViewById(R.id.ships_certification);
		// 船只名
		shipNameEdit = (EditText) findViewById(R.id.deails_shiiping_name);
		// 吨位
		tonnageEdit = (EditText) findViewById(R.id.deails_shiiping_weight);
		// 船只类型
		shipTypeText = (TextView) findViewById(R.id.deails_shiiping_type);
		// 封舱
		sealedTypeText = (TextView) findViewById(R.id.sealed);
		// 舱口长
		cabinLengthEdit = (EditText) findViewById(R.id.deails_shiiping_lengh);
		// 舱口宽
		cabinWidthEdit = (EditText) findViewById(R.id.deails_ship_weidh);
		// 建造时间
		buildDateText = (TextView) findViewById(R.id.deails_shiiping_date);
		// 船只母港
		homePortEdit = (EditText) findViewById(R.id.deails_shiiping_homeport);
		// 船长
		shipLengthEdit = (EditText) findViewById(R.id.deails_shiiping_shiplengh);
		   // 船宽
		shipWidthEdit = (EditText) findViewById(R.id.deails_shiiping_shipweidh);
		// 保险
		insuranceText = (TextView) findViewById(R.id.deails_shiiping_insurance);
		// 常跑航线一
		shipLine1Text = (TextView)findViewById(R.id.tv_shipLine1);
		// 常跑航线二
		shipLine2Text = (TextView)findViewById(R.id.tv_shipLine2);
		// 删除航线一
		deleteLine1Icon = (ImageView) findViewById(R.id.iv_sl_delete1);
		// 删除航线二
		deleteLine2Icon = (ImageView) findViewById(R.id.iv_sl_delete2);
		// 航线二布局
		shipLine2Layout = (RelativeLayout)findViewById(R.id.rl_sl2);
		// 添加常拍航线布局
		shipLineAddLayout = (RelativeLayout)findViewById(R.id.tv_adShipLined);
		// 返回
		backLayout = (RelativeLayout) findViewById(R.id.deails_ship_back);
		// 船证信息
		certImage = (ImageView) findViewById(R.id.et_ship_namephoto);
		// 前舱
		frontCabinText = (TextView) findViewById(R.id.tv_qz);
		// 后舱
		rearCabinText = (TextView) findViewById(R.id.tv_hz);
		// 船证
		certText = (TextView) findViewById(R.id.tv_cz);
		
	}

	@Override
	protected void initData() {
		// UserPrefs.newInstance runs before loadShipDetail because the request header reads the
		// token through the static UserPrefs.getUSER_TOKEN.
		networkClient= ApiRequester.newInstance(this);
		UserPrefs.newInstance(this);
		loadShipDetail();
	}

	@Override
	protected void initListeners() {
		// Route 1's text and the add-route layout both open the route popup, while route 2 is
		// reached only through its delete icon.
		shipTypeText.setOnClickListener(this);
		insuranceText.setOnClickListener(this);
		buildDateText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		certLayout.setOnClickListener(this);
		sealedTypeText.setOnClickListener(this);
		shipLineAddLayout.setOnClickListener(this);
		shipLine1Text.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		frontCabinText.setOnClickListener(this);
		rearCabinText.setOnClickListener(this);
		deleteLine1Icon.setOnClickListener(this);
		deleteLine2Icon.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume when an activity returns, so after the date picker
		// pendingDate is non-null here: it is cleared and the reload is skipped once; every other
		// resume refetches the ship.
		if (pendingDate == null) {
			loadShipDetail();
		} else {
			pendingDate = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.deails_ship_back:
			this.finish();
			// 返回动画
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		// cabinType 1 means the front cabin and 3 the rear; the view passed first to
		// setLeftDrawableForTextView is the one drawn as selected.
		case R.id.tv_qz:
			setLeftDrawableForTextView(frontCabinText,rearCabinText);
			cabinType = 1;
			break;
		case R.id.tv_hz:
			setLeftDrawableForTextView(rearCabinText,frontCabinText);
			cabinType = 3;
			break;
		case R.id.sealed:
			showSealedPopup(v);
			popupWindow.showAsDropDown(v);
			break;
		case R.id.iv_sl_delete1:
			deleteShipLine(1);
			break;
		case R.id.iv_sl_delete2:
			deleteShipLine(2);
			break;
		// Both route entry points are gated by checkShipLineNum, so the popup does not open once
		// two routes are set.
		case R.id.tv_shipLine1:
		case R.id.tv_adShipLined:
			if(checkShipLineNum()){
				showShipLinePopup(v);
			}
			break;
		case R.id.ships_certification:
			// shipInfo must already be loaded here, since its certificate and picture fields are
			// read without a null check; each extra is trimmed to a non-null string.
			Intent intent = new Intent(ShipsDetails.this,ShipsCertification.class);
			intent.putExtra("shipid", StringUtils.trimToEmpty(shipId));
			intent.putExtra("cert1", StringUtils.trimToEmpty(shipInfo.getCertificate()));
			intent.putExtra("cert4", StringUtils.trimToEmpty(shipInfo.getCert3()));
			intent.putExtra("shipPic", StringUtils.trimToEmpty(shipInfo.getShipPic()));
			intent.putExtra("sName", StringUtils.trimToEmpty(shipInfo.getNo()));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.deails_shiiping_type:
			showShipTypePopup(v);
			popupWindow.showAsDropDown(tonnageEdit);
			break;
		case R.id.deails_shiiping_date:
			// Request code 5 and type 5 go to the picker; the current text is sent as the starting
			// time, and the answer is handled in onActivityResult under result code 5.
			dateIntent = new Intent();
			dateIntent.setClass(ShipsDetails.this, SlideUpAndDownDate.class);
			dateIntent.putExtra("oldTime", buildDateText.getText().toString());
			dateIntent.putExtra("type", 5);//时间类型为5
			startActivityForResult(dateIntent, 5);
			break;
		case R.id.deails_shiiping_insurance:
			showInsurancePopup(v);
			popupWindow.showAsDropDown(shipWidthEdit);
			break;
		case R.id.ship_details_confirm:
			submitShip();
			break;
		}
	}
	
	/**
	 * 删除指定位置的航线，1或者2分别代表一号航线和二号航线
	 *   
	 * @param position
	 */
	private void deleteShipLine(int position){
		// Routes behave as a list of at most two. Deleting route 1 while ids are 7 and 9 moves 9
		// (and its text) into slot 1, giving [9]. Deleting route 1 when only 7 is set clears slot
		// 1 and makes its text clickable again. In every case slot 2 ends reset to -1 and its row
		// is hidden.
		if(position==1){
			if(shipLine2Id>0){
				shipLine1Id = shipLine2Id;
				shipLine1Text.setText(shipLine2Text.getText().toString());
				deleteLine1Icon.setVisibility(View.VISIBLE);
			} else {
				shipLine1Id=-1;
				shipLine1Text.setText(null);
				deleteLine1Icon.setVisibility(View.GONE);
				// 删除最后一条航线时，航线一恢复可点击
				shipLine1Text.setClickable(true);
			}
			shipLine2Text.setText("");
		} else {
			// Only the hint is cleared here; the row is hidden just below and shipLine2Id reset,
			// so buildShipLineArray drops it.
			shipLine2Text.setHint("");
		}
		shipLine2Id=-1;
		shipLine2Layout.setVisibility(View.GONE);
		// 测试是否删除正常
		Log.e("删除操作后的值：", shipLine1Id+"分割"+shipLine2Id) ;
	}
	/**
	 * 检查船只添加航线数量
	 * 如果达到最大值提示
	 * @return boolean
	 */
	public boolean checkShipLineNum(){
		// A slot counts as filled only when its id is above zero; with ids 7 and 9 this shows the
		// limit tip anchored on backLayout and returns false.
		if(shipLine1Id>0 && shipLine2Id>0){
			ExceptionTips.handlerException(ShipsDetails.this, "只能添加两条常跑航线", backLayout);
			return false;
		}
		return true;
	}
	/**
	 * 监听返回按钮
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse slide animation and the event still goes on to
		// super.onKeyDown.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
			// 返回动画
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 设置TextView的LeftDrawable
	 * @return void
	 */
	public void setLeftDrawableForTextView(TextView changeView, TextView unchangeview){
    	// Both drawables are scaled to two thirds of their minimum size with integer math,
    	// multiplying first: a 45x45 image becomes 30x30 and 44 becomes 29.
    	Resources res=getResources();
    	Drawable select=res.getDrawable(R.drawable.chuan_wo_quan_152x);
    	Drawable unselect=res.getDrawable(R.drawable.chuan_wo_quanw_172x);
    	select.setBounds(0, 0, select.getMinimumWidth() * 2/3, select.getMinimumHeight() *2/3);
    	unselect.setBounds(0, 0, unselect.getMinimumWidth() *2/3, unselect.getMinimumHeight() *2/3);
    	changeView.setCompoundDrawables(select, null, null, null);
    	unchangeview.setCompoundDrawables(unselect, null, null, null);
    }
	/**
	 * 填充船只数据
	 * @return void
	 */
	final void fillShipInfo(){
		// Requires shipInfo to be set and the config caches to be available; each view is
		// overwritten from shipInfo.
		shipNameEdit.setText(shipInfo.getNo());
		tonnageEdit.setText(String.valueOf(shipInfo.getTonnage()));
		// Matches the ship's category id to a cached ShipType by string equality; with no match
		// the text keeps whatever it showed before.
		for(ShipType shipType: CommonConfigCache.getShipType(this)){
			if(shipType.getId().equals(shipInfo.getCategory())){
				String loadType = shipType.getType();
				shipTypeText.setText(loadType);
			}
		}
		// certVerified must parse as an int; 0 shows the unverified icon and "添加船证", and any other
		// number shows the verified icon and "查看船证".
		if(Integer.parseInt(shipInfo.getCertVerified()) == 0){//无认证
			certImage.setImageDrawable(getResources().getDrawable(R.drawable.weirenzheng));
			certText.setText("添加船证");
		} else {
			certImage.setImageDrawable(getResources().getDrawable(R.drawable.yirenzheng));
			certText.setText("查看船证");
		}
		List<ModelCommon> sealedList = CommonConfigCache.getSealedList(this);// 获得封仓列表
		// sealedId takes the server value even if no cached entry matches it, in which case only
		// the label is left unchanged.
		sealedId = shipInfo.getSealed();//当前封仓ID
		for(ModelCommon sealed:sealedList){
			if(sealedId==Integer.parseInt(sealed.getId())){
				sealedTypeText.setText(sealed.getName());
			}
		}
		cabinLengthEdit.setText(String.valueOf(shipInfo.getCabinLength()));
		cabinWidthEdit.setText(String.valueOf(shipInfo.getCabinWidth()));
		if(shipInfo.getLaunchDate()!=null){
			// Keeps the first ten characters, the date part, which submitShip later extends with "
			// 00:00:00"; a non-null value shorter than ten characters would throw.
			buildDateText.setText(shipInfo.getLaunchDate().substring(0,10));
		}
		if(shipInfo.getPort()!=null){
			homePortEdit.setText(shipInfo.getPort());
		}
		shipLengthEdit.setText(String.valueOf(shipInfo.getLength()));
		shipWidthEdit.setText(String.valueOf(shipInfo.getWidth()));
		// The numeric insurance id is turned into a string and mapped to its name; an unknown id
		// shows an empty label.
		insuranceText.setText(this.getShipInsuranceTypeName(String
				.valueOf(shipInfo.getInsId())));// 船只保险类型
		
		// 按舱口类型设置图标
		updateCabinDrawables();
		
		// 填充船只常跑航线数据
		fillShipLines();
		
	}
	/**
	 * 填充船只常跑航线数据
	 */
	private void fillShipLines(){
		// An absent or empty shipLines returns early and leaves both route ids as they were. Entry
		// 0 fills slot 1 and entry 1 fills slot 2; further entries are ignored. optInt yields 0
		// for a non-numeric entry. Slot 2's row becomes visible only when its id is found in the
		// cached route list.
		List<ModelCommon> commonLines = CommonConfigCache
				.getCommonShipdLineList(getApplicationContext());// 获得常规航线列表
		if (shipLines==null || shipLines.length() <= 0) {
			return ;
		}
		if(shipLines.length()>0){
			shipLine1Id = shipLines.optInt(0);
			// Route 1's text is made non-clickable once it holds a route; deleteShipLine restores
			// clickability when the last route is removed.
			shipLine1Text.setClickable(false);
			for(ModelCommon lines:commonLines){
				if(shipLine1Id==Integer.parseInt(lines.getId())){
					shipLine1Text.setText(lines.getName());
					deleteLine1Icon.setVisibility(View.VISIBLE);
				}
			}
		}
		if(shipLines.length()>1){
			shipLine2Id = shipLines.optInt(1);
			for(ModelCommon lines:commonLines){
				if(shipLine2Id==Integer.parseInt(lines.getId())){
					shipLine2Text.setText(lines.getName());
					shipLine2Layout.setVisibility(View.VISIBLE);
					deleteLine2Icon.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * 更新舱口样式
	 */
	private void updateCabinDrawables(){
		// The local names are the reverse of those in setLeftDrawableForTextView, but in both
		// methods the chosen side gets chuan_wo_quan_152x and the other side chuan_wo_quanw_172x.
		Drawable select = getResources().getDrawable(
				R.drawable.chuan_wo_quanw_172x);
		Drawable unselect = getResources().getDrawable(
				R.drawable.chuan_wo_quan_152x);
		unselect.setBounds(0, 0, unselect.getMinimumWidth() * 2 / 3,
				unselect.getMinimumHeight() * 2 / 3);
		select.setBounds(0, 0, select.getMinimumWidth() * 2 / 3,
				select.getMinimumHeight() * 2 / 3);

		if (shipInfo.getCabType() == 1) {// 前舱
			cabinType = 1;
			frontCabinText.setCompoundDrawables(unselect, null, null, null);
			rearCabinText.setCompoundDrawables(select, null, null, null);
		} else if (shipInfo.getCabType() == 3) {// 后舱
			cabinType = 3;
			frontCabinText.setCompoundDrawables(select, null, null, null);
			rearCabinText.setCompoundDrawables(unselect, null, null, null);
		} else {
			cabinType = 0;// 未设置
			frontCabinText.setCompoundDrawables(select, null, null, null);
			rearCabinText.setCompoundDrawables(select, null, null, null);
		}
	}
	/**
	 * intent回调函数
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return void
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode; result 5 is read as the date picker's
		// reply and its "date" extra is stored in both pendingDate and the label.
		switch (resultCode) {
			case 5://时间，requestCode = 5
				pendingDate = data.getStringExtra("date");
				buildDateText.setText(pendingDate);
				break;
			default:
				break;
		}
	}
	/**
	 * 显示保险选取Popup
	 * 
	 * @param v
	 * @return void
	 */
	private void showInsurancePopup(final View v) {
		// Each call inflates a new list and replaces the popupWindow field. The window behind is
		// dimmed to alpha 0.4, and a dismiss listener is attached after the popup is shown.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_insurance, null);
		List<InsuranceType> insuranceType = CommonConfigCache
				.getInsuranceType(this);
		// 获取自定义布局中白ListView对象
		insuranceListView = (ListView) popupView
				.findViewById(R.id.insurance_listview);
		// 生成适配器的Item和动态数组对应的元素
		InsuranceTypeAdapter listItemAdapter = new InsuranceTypeAdapter(this,
				this, insuranceType, R.layout.insurance_listview);
		insuranceListView.setAdapter(listItemAdapter);
		insuranceListView
				.setOnItemClickListener(new InsuranceTypeItemClickListener(
						this, insuranceType));
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 00000 is an octal literal equal to 0, so this is a fully transparent background. Having
		// a background together with outside-touchable and focusable lets a tap outside close the
		// popup.
		ColorDrawable dw = new ColorDrawable(00000);
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// 这里还是有必要指出一下！是（View）v.getParent()!!!!!!!!!!!!
		popupWindow.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
		popupWindow.update();
		popupWindow.setOnDismissListener(new ShipsDetailsAlphaResetListener(this));
	}
	/**
	 * 显示船只类型Popup
	 * 
	 * @param v
	 * @return void
	 */
	private void showShipTypePopup(final View v) {
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_shiptype, null);
		popupListView = (ListView) popupView.findViewById(R.id.pop_listview);
		// Reads the static list CommonConfigCache.shipTypeList directly, while fillShipInfo and
		// loadTypeValue go through getShipType(this).
		List<ShipType> shipType = CommonConfigCache.shipTypeList;
		ShipTypeAdapter listItemAdapter = new ShipTypeAdapter(this, this,
				shipType, R.layout.popwindow);
		popupListView.setAdapter(listItemAdapter);
		popupListView.setOnItemClickListener(new ShipTypeItemClickListener(
				this, shipType));
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable dw = new ColorDrawable(00000);
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// 这里还是有必要指出一下！是（View）v.getParent()!!!!!!!!!!!!
		popupWindow.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
		popupWindow.update();
		popupWindow
				.setOnDismissListener(new ShipsDetailsWindowDismissListener(this));
	}
	/**
	 * 显示封仓类型Popup
	 *   
	 * @param v
	 */
	private void showSealedPopup(final View v) {
		// Reuses the ship-type popup layout and list id, filled with the cached sealing list.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_shiptype, null);
		popupListView = (ListView) popupView.findViewById(R.id.pop_listview);
		List<ModelCommon> sealedList = CommonConfigCache
				.getSealedList(getBaseContext());// 获得封仓列表
		ShipsDetailsNameAdapter listItemAdapter = new ShipsDetailsNameAdapter(this, this,
				sealedList, R.layout.popwindow);

		popupListView.setAdapter(listItemAdapter);
		popupListView
				.setOnItemClickListener(new ShipsDetailsCommonItemClickListener(this,
						sealedList));
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable dw = new ColorDrawable(00000);
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// 这里还是有必要指出一下！是（View）v.getParent()!!!!!!!!!!!!
		popupWindow.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
		popupWindow.update();
		popupWindow
				.setOnDismissListener(new ShipsDetailsDismissListener(this));
	}
	/**
	 * 显示常跑航线Popup
	 *   
	 * @param v
	 */
	private void showShipLinePopup(final View v) {
		// Same popup layout, filled with the cached common route list; the route item listener is
		// built from that same list.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_shiptype, null);
		popupListView = (ListView) popupView.findViewById(R.id.pop_listview);
		List<ModelCommon> commonShipdLineList = CommonConfigCache
				.getCommonShipdLineList(getBaseContext());// 获得常规航线列表
		ShipsDetailsCommonAdapter listItemAdapter = new ShipsDetailsCommonAdapter(
				this, this, commonShipdLineList, R.layout.popwindow);

		popupListView.setAdapter(listItemAdapter);
		popupListView
				.setOnItemClickListener(new ShipLineItemClickListener(this,
						commonShipdLineList));
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable dw = new ColorDrawable(00000);
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 这里还是有必要指出一下！是（View）v.getParent()!!!!!!!!!!!!
		popupWindow.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
		popupWindow.update();
		popupWindow
				.setOnDismissListener(new ShipsDetailsPopupDismissListener(this));
	}
	/**
	 * 请求接口
	 * 获得船只详细信息
	 * 
	 * @return void
	 */
	private void loadShipDetail() {
		// A progress dialog is shown before the GET to /api/v1/business/ship/{shipId}; with an
		// empty shipId the path ends in "/". The token comes from UserPrefs.
		DialogHelper.showProgressDialog(this, "船只详情加载中...");
		Map<String, String> headerParams = new HashMap<String, String>();
		headerParams.put("Content-Type", "application/json");
		headerParams.put("token", UserPrefs.getUSER_TOKEN());
		networkClient.RequestNetworkGet("/api/v1/business/ship/"+shipId,
				headerParams, new ShipsDetailsRequestCallback(this));
	}
	/**
	 * 请求接口
	 * 保存船只信息，token在header中指定
	 * 
	 * @return void
	 */
	private void submitShip() {
		// Validation runs before any parsing or dialog, so a failed check returns without touching
		// the network.
		UserPrefs.newInstance(this);
		
		Map<String, String> headerParams = new HashMap<String, String>();
		headerParams.put("Content-Type", "application/json");
		headerParams.put("token", UserPrefs.getUSER_TOKEN());
		
		JSONObject requestData = new JSONObject();
		try {
			// 校验输入
			if (!validateAll(true)) {
				return ;
			}
			// sid 船舶ID
			requestData.put("sid", Integer.parseInt(shipId));
			// no 船舶编号
			requestData.put("no", shipNameEdit.getText().toString());
			// category 船只类型ID
			requestData.put("category",Integer.parseInt(loadTypeValue(shipTypeText.getText().toString())));
			// 船只长度
			requestData.put("length", Float.parseFloat(shipLengthEdit.getText().toString()));
			// 船只宽度
			requestData.put("width",Float.parseFloat(shipWidthEdit.getText().toString()));
			// cabinlength 舱口长度
			requestData.put("cabinlength", Float.parseFloat(cabinLengthEdit.getText().toString()));
			// cabinwidth 舱口宽度
			requestData.put("cabinwidth",Float.parseFloat(cabinWidthEdit.getText().toString()));
			// 吨位
			String tonnage = tonnageEdit.getText().toString();
			// Tonnage is sent as an int: "12.5" is split on a literal dot (escaped, since split
			// takes a regex) and sends 12, and "30" sends 30.
			if(tonnage.contains(".")){
				requestData.put("tonnage",Integer.parseInt(tonnage.split("\\.")[0]));
			}else{
				requestData.put("tonnage",Integer.parseInt(tonnage));
			}
			
			// launchdate 建造日期或者入册日期
			requestData.put("launchdate",buildDateText.getText().toString()+" 00:00:00");
			// insid 保险类型ID
			requestData.put("insid",Integer.parseInt(getShipInsuranceTypeId(insuranceText.getText().toString())));
			// 舱口类型 1前，3后，其余为2
			if(cabinType==1){
				requestData.put("cabtype",1);
			} else if(cabinType == 3){
				requestData.put("cabtype",3);
			} else {
				requestData.put("cabtype",2);
			}
			// 母港信息
			requestData.put("port",homePortEdit.getText().toString());
			// 封仓设备
			requestData.put("sealed",sealedId);
			
			// 常跑航线
			requestData.put("shipline", buildShipLineArray());
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		
		DialogHelper.showProgressDialog(this, "船只更新提交中...");
		networkClient.RequestNetworkPut("/api/v1/business/ship", requestData,
				headerParams, new ShipUpdateCallback(this));
	}
	/**
	 * 生成JSONArray
	 *   
	 * @return JSONArray
	 */
	private JSONArray buildShipLineArray(){
		// -1 marks an empty slot, so ids 7 and -1 give [7] and 7 and 9 give [7, 9]; an id of 0
		// passes this test, unlike the >0 test in checkShipLineNum.
		JSONArray arry=new JSONArray();
		if(shipLine1Id > -1){
			arry.put(shipLine1Id);
		}
		if(shipLine2Id > -1){
			arry.put(shipLine2Id);
		}
		return arry;
	}
	/**
	 * 通过船只类型名称获取对应的ID
	 * 
	 * @param LoadType
	 * @return String
	 */
    public String loadTypeValue(String LoadType){
    	// Linear search by exact name; the first match wins and no match returns "0".
    	List<ShipType> shipType = CommonConfigCache.getShipType(this);
		for(int i = 0;i < shipType.size(); i++){
			ShipType type = shipType.get(i);
			if(type.getType().equals(LoadType)){
				return type.getId();
			}
		}
		return "0";
    }
    /**
	 * 通过保险类型ID获取对应的类型名称
	 * 
	 * @param insurance
	 * @return String
	 */
	public String getShipInsuranceTypeName(String insurance) {
		// Compares ids as strings, so the caller must pass the id in the same text form the cache
		// holds.
		List<InsuranceType> insuranceType = CommonConfigCache
				.getInsuranceType(this);
		for (int i = 0; i < insuranceType.size(); i++) {
			InsuranceType type = insuranceType.get(i);
			if (type.getId().equals(insurance)) {
				return type.getType();
			}
		}
		return "";
	}
	
    

	/**
	 * 通过保险类型名称获取对应的ID
	 * 
	 * @param loadType
	 * @return String
	 */
	public String getShipInsuranceTypeId(String loadType) {
		// Exact name match; no match returns "1".
		List<InsuranceType> shipType = CommonConfigCache
				.getInsuranceType(this);
		for (int i = 0; i < shipType.size(); i++) {
			InsuranceType type = shipType.get(i);
			if (type.getType().equals(loadType)) {
				return type.getId();
			}
		}
		return "1";
	}
    
    
    
	/**
	 * 验证数据
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean validateAll(boolean toast) {
		// The && chain stops at the first failing check, so later checks do not run and their
		// messages are not shown.
		return checkNameNotEmpty(toast)
				&& checkCabinLength(toast)
				&& checkCabinWidth(toast)
				&& checkBuildDate(toast)
				&& checkTonnage(toast)
				&& checkShipTypeSelected(toast)
				&& checkPort(toast)
				&& checkShipLength(toast)
				&& checkShipWidth(toast)
				&& checkInsurance(toast)
				&& checkCabinSelected(toast)
				&& checkSealedSelected(toast)
				&& checkShipLineSelected(toast);
	}
	/**
	 * 至少选择一条常跑航线
	 * @param toast
	 * @return boolean
	 */
	private boolean checkShipLineSelected(boolean toast) {
		// Only slot 1 is tested. deleteShipLine moves route 2 into slot 1 and fillShipLines fills
		// slot 1 first, so slot 1 is set whenever either route is.
		boolean empty = true;
		if(shipLine1Id>-1){
			empty = false;
		}
		if (empty && toast) {
			ToastUtils.TextToast(this, "请选择常跑航线", 5000);
		}
		return empty?false:true;
	}
	/**
	 * 是否选择封仓设备
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkSealedSelected(boolean toast) {
		// sealedId starts at -1 and becomes the server value after fillShipInfo.
		boolean empty = true;
		if(sealedId>-1){
			empty = false;
		}
		if (empty && toast) {
			ToastUtils.TextToast(this, "请选择封仓设备", 5000);
		}
		return empty?false:true;
	}
	/**
	 * 是否选择舱口类型，前、后
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkCabinSelected(boolean toast) {
		// cabinType is 0 only after updateCabinDrawables meets a cab type other than 1 or 3;
		// tapping either side sets 1 or 3.
		if(cabinType==0){
			if (toast) {
				ToastUtils.TextToast(this, "请选择驾驶室位置", 5000);
			}
			return false;
		}
		return true;
	}
	/**
	 * 检查船名
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkNameNotEmpty(boolean toast) {
		boolean empty = StringUtils
				.isEmpty(shipNameEdit.getText().toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请输入船名", 5000);
		}
		return !empty;
	}
	/**
	 * 检查吨位
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkTonnage(boolean toast) {
		// Returns true only when the text is both non-empty and accepted by StringUtils.isNumeric.
		boolean empty = StringUtils
				.isEmpty(tonnageEdit.getText().toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请填写吨位", 5000);
		}
		if(!StringUtils.isNumeric(tonnageEdit.getText().toString())){
			ToastUtils.TextToast(this, "吨位必须为数字", 5000);
		} else if(!empty){
			return true;
		}
		return false;
	}
	/**
	 * 检查船舶类型
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkShipTypeSelected(boolean toast) {
		boolean empty = StringUtils
				.isEmpty(shipTypeText.getText().toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请选择船只类型", 5000);
		}
		return !empty;
	}
	/**
	 * 检查舱口长度
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkCabinLength(boolean toast) {
		// Same pattern as checkTonnage: the length must be non-empty and accepted by
		// StringUtils.isNumeric.
		boolean empty = StringUtils
				.isEmpty(cabinLengthEdit.getText().toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请输入舱口长", 5000);
		}
		if(!StringUtils.isNumeric(cabinLengthEdit.getText().toString())){
			ToastUtils.TextToast(this, "舱口长必须为数字", 5000);
		} else if(!empty){
			return true;
		}
		return false;
	}
	/**
	 * 检查舱口宽度
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkCabinWidth(boolean toast) {
		boolean empty = StringUtils
				.isEmpty(cabinWidthEdit.getText().toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请输入舱口宽", 5000);
		}
		if(!StringUtils.isNumeric(cabinWidthEdit.getText().toString())){
			ToastUtils.TextToast(this, "舱口宽必须为数字", 5000);
		} else if(!empty){
			return true;
		}
		return false;
	}
	/**
	 * 检查建造日期
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkBuildDate(boolean toast) {
		boolean empty = StringUtils.isEmpty(buildDateText.getText()
				.toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请选择建造日期", 5000);
		}
		return !empty;
	}
	/**
	 * 检查船只母港
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkPort(boolean toast) {
		boolean empty = StringUtils.isEmpty(homePortEdit.getText()
				.toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请输入船籍港", 5000);
		}
		return !empty;
	}
	/**
	 * 检查船长
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkShipLength(boolean toast) {
		boolean empty = StringUtils.isEmpty(shipLengthEdit.getText()
				.toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请输入船长", 5000);
		}
		if(!StringUtils.isNumeric(shipLengthEdit.getText().toString())){
			ToastUtils.TextToast(this, "船长必须为数字", 5000);
		} else if(!empty){
			return true;
		}
		return false;
	}
	/**
	 * 检查船宽
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkShipWidth(boolean toast) {
		boolean empty = StringUtils.isEmpty(shipWidthEdit.getText()
				.toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请输入船宽", 5000);
		}
		if(!StringUtils.isNumeric(shipWidthEdit.getText().toString())){
			ToastUtils.TextToast(this, "船宽必须为数字", 5000);
		} else if(!empty){
			return true;
		}
		return false;
	}
	/**
	 * 检查是否选择保险
	 * 
	 * @param toast
	 * @return boolean
	 */
	private boolean checkInsurance(boolean toast) {
		// The insurance label is empty when getShipInsuranceTypeName found no match, so an unknown
		// insurance id blocks submission until one is picked.
		boolean empty = StringUtils.isEmpty(insuranceText.getText()
				.toString());
		if (empty && toast) {
			ToastUtils.TextToast(this, "请选择船只保险", 5000);
		}
		return !empty;
	}
}
