/*
 * Shows one shipping order's details and lets the user rate and comment on it, dial the other
 * party or open the order's contract. onCreate reads the order id from the intent and issues an
 * authenticated GET through ApiRequester with a callback object. fillInOrderDetail then copies the
 * orderInfo field into the views and picks which rating, comment and contract panels are shown, so
 * it must run only after orderInfo is set. The rating field is written by setOrderRating and read
 * by submitComment, which posts the stars and comment back to the server.
 */
package cn.sydazo.columbus.order.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.contract.ContractInfoActivity;
import cn.sydazo.columbus.order.model.OrderInfoEntity;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.Goods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * desc   :订单详情页面
 *
 */
public class OrderInfoActivity extends FinalActivity implements View.OnClickListener{
	/**
	 * 联系电话按钮
	 */
	@ViewInject(id = R.id.tell_phone)
	private Button tellPhoneButton;
	
	/**
	 * 签署/查看合同按钮
	 */
	@ViewInject(id = R.id.bt_sign)
	private Button signButton;
	
	/**
	 * 订单编号
	 */
	@ViewInject(id = R.id.suppu_number)
	private TextView orderNumberText;
	
	@ViewInject(id = R.id.scrollView)
	ScrollView scrollView;
	
	/**
	 * 用户昵称
	 */
	@ViewInject(id = R.id.tv_name)
	private TextView nameText;
	
	/**
	 * 出发地（省）
	 */
	@ViewInject(id = R.id.raigin_name)
	private TextView srcProvinceText;
	
	/**
	 * 出发地（市）
	 */
	@ViewInject(id = R.id.raigin_city)
	private TextView srcCityText;
	
	/**
	 * 目的地（省）
	 */
	@ViewInject(id = R.id.desc_name)
	private TextView destProvinceText;
	
	/**
	 * 目的地（市）
	 */
	@ViewInject(id = R.id.desc_city_name)
	private TextView destCityText;
	
	/**
	 * 发货时间
	 */
	@ViewInject(id = R.id.fh_time)
	private TextView fhTimeText;
	
	/**
	 * 货物种类
	 */
	@ViewInject(id = R.id.supply_type)
	private TextView supplyTypeText;
	
	/**
	 * 重量、随船
	 */
	@ViewInject(id = R.id.weight)
	private TextView weightText;
	
	/**
	 * 备注
	 */
	@ViewInject(id = R.id.beizhu)
	private TextView commentsText;
	
	/**
	 * 发布时间
	 */
	@ViewInject(id = R.id.fabu_date)
	private TextView fabuDateText;

	/**
	 * 货主昵称
	 */
	@ViewInject(id = R.id.huozhu_name)
	private TextView huozhuNameText;

	/**
	 * 信誉评分
	 */
	@ViewInject(id = R.id.small_ratingbar)
	private RatingBar ratingBar;
	
	/**
	 * 所属公司
	 */
	@ViewInject(id = R.id.gongsi_name)
	private TextView companyText;
	
	/**
	 * 承运船只
	 */
	@ViewInject(id = R.id.cycz_name)
	private TextView cyczText;
	
	/**
	 * 网络访问辅助类
	 */
	private ApiRequester requestHelper;
	
	/**
	 * 订单ID
	 */
	private String orderId;
	
	/**
	 * 供应商订单ID
	 */
	private int sourceId;
	
	/**
	 * 评价
	 */
	private int rating = 0;
	
	/**
	 * 订单状态
	 */
	private final String finishKey = "orderIsFinish";
	
	/**
	 * 订单状态
	 */
	private int status = 0;
	
	/**
	 * 返回按钮
	 */
	@ViewInject(id = R.id.back_but)
	RelativeLayout backButton;

	/**
	 * 订单评查看价栏图标
	 */
	@ViewInject(id = R.id.img_1)
	private ImageView starImage1;
	
	/**
	 * 订单评查看价栏图标
	 */
	@ViewInject(id = R.id.img_2)
	private ImageView starImage2;
	
	/**
	 * 订单评查看价栏图标
	 */
	@ViewInject(id = R.id.img_3)
	private ImageView starImage3;
	
	/**
	 * 订单评查看价栏图标
	 */
	@ViewInject(id = R.id.img_4)
	private ImageView starImage4;
	
	/**
	 * 订单评查看价栏图标
	 */
	@ViewInject(id = R.id.img_5)
	private ImageView starImage5;
	
	/**
	 * 订单评查看价栏布局
	 */
	@ViewInject(id = R.id.ll_pj)
	private LinearLayout pjLayout;
	
	/**
	 * 订单评查看价栏布局
	 */
	@ViewInject(id = R.id.rl_order_info_source)
	RelativeLayout sourceLayout;

	/**
	 * 协助修改的评语
	 */
	@ViewInject(id = R.id.g2sorder_community)
	private EditText g2sCommentInput;
	
	/**
	 * 认证状态图标
	 */
	@ViewInject(id = R.id.renzhen_status)
	private ImageView renzhenStatusIcon;

	/**
	 * 认证状态文字
	 */
	@ViewInject(id = R.id.tv_yrz)
	private TextView verifiedText;
	
	/**
	 * 货物种类图标
	 */
	@ViewInject(id = R.id.iv_type)
	private ImageView typeIcon;
	
	/**
	 * 提交评价按钮
	 */
	@ViewInject(id = R.id.order_info_source)
	TextView sourceView;
	
	/**
	 * 合同布局
	 */
	@ViewInject(id = R.id.contract_info)
	private RelativeLayout contractLayout;
	
	/**
	 * 协助修改查看价栏图标
	 */
	@ViewInject(id = R.id.g2simg_1)
	private ImageView g2sStarImage1;
	
	/**
	 * 协助修改查看价栏图标
	 */
	@ViewInject(id = R.id.g2simg_2)
	private ImageView g2sStarImage2;
	
	/**
	 * 协助修改查看价栏图标
	 */
	@ViewInject(id = R.id.g2simg_3)
	private ImageView g2sStarImage3;
	
	/**
	 * 协助修改查看价栏图标
	 */
	@ViewInject(id = R.id.g2simg_4)
	private ImageView g2sStarImage4;
	
	/**
	 * 协助修改查看价栏图标
	 */
	@ViewInject(id = R.id.g2simg_5)
	private ImageView g2sStarImage5;
	
	/**
	 * 协助修改评查看价栏布局
	 */
	@ViewInject(id = R.id.g2sll_pj)
	private LinearLayout g2sPjLayout;
	
	/**
	 * 订单评语
	 */
	@ViewInject(id = R.id.order_community)
	private EditText orderCommentInput;
	
	/**
	 * 协助审核布局
	 */
	@ViewInject(id = R.id.rl_g2s)
	private RelativeLayout g2sLayout;
	
	/**
	 * 电子合同状态
	 */
	@ViewInject(id = R.id.tv_ostatus)
	private TextView contractStatusText;

	/**
	 * 订单详情实体
	 */
    OrderInfoEntity orderInfo;
	
	/**
	 * Handler built once per activity instance with a reference to this activity; its message
	 * handling lives in OrderInfoHandler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new OrderInfoHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before any @ViewInject field is touched, because the listener
		// registrations below read those fields.
		setContentView(R.layout.order_info_layout_new);
		// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The "id" extra is kept as a string: it is appended to the request path and later parsed
		// with Integer.valueOf in submitComment, so it must hold digits; "sid" falls back to 0
		// when absent.
		orderId = getIntent().getStringExtra("id");
		sourceId = getIntent().getIntExtra("sid", 0);
		requestHelper = ApiRequester.newInstance(this);
		// The request only starts here and reports through its callback, so orderInfo is still
		// unset while the listeners below are attached.
		loadOrderInfo();

		backButton.setOnClickListener(this);
		tellPhoneButton.setOnClickListener(this);
		sourceView.setOnClickListener(this);

		// Only the order's five stars get click listeners; the g2s stars are never wired and only
		// change through setG2sRating.
		starImage1.setOnClickListener(this);
		starImage2.setOnClickListener(this);
		starImage3.setOnClickListener(this);
		starImage4.setOnClickListener(this);
		starImage5.setOnClickListener(this);
		signButton.setOnClickListener(this);
		sourceView.setOnClickListener(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Moving focus to the back button on every resume keeps it off the two comment EditTexts.
		backButton.setFocusable(true);
		backButton.setFocusableInTouchMode(true);
		backButton.requestFocus();
	}


	/**
	 * 加载订单详情
	 */
	private void loadOrderInfo() {
		// The progress dialog is opened here; nothing in this class closes it.
		DialogHelper.showProgressDialog(this, "获取订单详情中...");	
		// UserPrefs.newInstance(this) is called before the static getUSER_TOKEN read two lines
		// below.
		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		// The order id is concatenated into the path, e.g. id "123" gives
		// "/api/v1/business/s/order/123"; a null id would become the text "null".
		requestHelper.RequestNetworkGet("/api/v1/business/s/order/"+orderId,headers, new OrderInfoCallback(this));
	}
	
	/**
	 * 填写真实数据
	 */
	public void fillInOrderDetail(){
		orderNumberText.setText(orderInfo.getOno());
		// The contract panel appears only when the contract id is positive; status 1 offers
		// signing and shows unsigned, 2 signed, 3 expired, 4 void, and any other status offers
		// viewing with the status text left as laid out.
		if(orderInfo.getCid() > 0){
			contractLayout.setVisibility(View.VISIBLE);
			if (orderInfo.getContractStatus() == 1){
				signButton.setText("签署合同");
				contractStatusText.setText("未签");
			}else if(orderInfo.getContractStatus() == 2){
				signButton.setText("查看合同");
				contractStatusText.setText("已签");
			}else if(orderInfo.getContractStatus() == 3){
				signButton.setText("查看合同");
				contractStatusText.setText("过期");
			}else if(orderInfo.getContractStatus() == 4){
				signButton.setText("查看合同");
				contractStatusText.setText("废弃");
			}else{
				signButton.setText("查看合同");
			}
		}
		
		String fhtime = orderInfo.getEtime();
		// A shipping time longer than 11 characters is trimmed and cut to its first 10, e.g. a
		// 19-character date-time keeps only its 10-character date part; 11 characters or fewer, or
		// null, pass through unchanged.
		if (fhtime != null && fhtime.length() > 11) {
			fhtime = fhtime.trim().substring(0, 10);
		}
		
		
		if(orderInfo.getIverified() == 1){
			this.renzhenStatusIcon.setVisibility(View.VISIBLE);
			this.verifiedText.setText("(已认证)");
		}else{
			this.renzhenStatusIcon.setVisibility(View.GONE);
			this.verifiedText.setText("(未认证)");
		}
		
		// The server score is halved for the bar, matching setOrderRating, which stores twice the
		// star count.
		if (orderInfo.getRating() > 0) {
			ratingBar.setRating(orderInfo.getRating() / 2);
		} else {
			ratingBar.setRating(0);
		}
		
		// getCityNameById leaves out a key when its lookup fails, so the null checks below keep
		// the layout's default text for an unknown place.
		Map<String, Object> srcMap = this.getCityNameById(orderInfo.getSrc());
		Map<String, Object> destMap = this.getCityNameById(orderInfo.getDest());

		if (srcMap.get("cName") != null) {
			srcCityText.setText(srcMap.get("cName").toString());
		}
		
		if (srcMap.get("pName") != null) {
			srcProvinceText.setText(srcMap.get("pName").toString());
		}
		
		nameText.setText(orderInfo.getName());
		CommonUtils.setCategoryTag(typeIcon, String.valueOf(orderInfo.getCategory()),getApplicationContext());

		if (destMap.get("cName") != null) {
			destCityText.setText(destMap.get("cName").toString());
		}
		if (destMap.get("pName") != null) {
			destProvinceText.setText(destMap.get("pName").toString());
		}
		// An unmatched category shows "未知" (unknown), the default returned by CaseGoodscName.
		supplyTypeText.setText(CaseGoodscName(String.valueOf(orderInfo.getCategory())));
		
		// Casting truncates the weight, e.g. 12.5 becomes 12; the difference test then shows 12.0
		// as "12 吨" and 12.5 as "12.5 吨". When arbitory is 1 the weight is ignored and "随船" is
		// shown.
		int intWeightNumber = (int)orderInfo.getWeight();
		
		//判断货物重量是整数还是小数
		if(orderInfo.getArbitory() == 1){
			weightText.setText("随船");
		}else{
			if(0 == (orderInfo.getWeight() - (float)intWeightNumber)){
				weightText.setText(intWeightNumber + " 吨");
			}else{
				weightText.setText(orderInfo.getWeight() + " 吨");
			}
		}
		
		// ScrollingMovementMethod lets long comments scroll inside the TextView itself.
		commentsText.setMovementMethod(new ScrollingMovementMethod());
		commentsText.setText(orderInfo.getComments());

		commentsText.setOnTouchListener(new OrderInfoTouchListener(this));
		
		String ctime = orderInfo.getCtime();
		String fabutime;
		// Unlike the shipping time, the publish time keeps 11 characters and has no null check, so
		// ctime must be non-null.
		if (ctime.length() > 11) {
			ctime = ctime.trim();
			fabutime = ctime.substring(0, 11);
		} else
			fabutime = ctime;

		fhTimeText.setText(fhtime);
		fabuDateText.setText(fabutime);
		huozhuNameText.setText(orderInfo.getUsername());
		companyText.setText(orderInfo.getCompany());
		cyczText.setText(orderInfo.getSno());
		// status alone decides the panels below: 99 shows the rating panel, every other value
		// hides it, and 5 also hides the g2s section.
		status = Integer.valueOf(orderInfo.getStatus());
		//协助修改回馈
		orderCommentInput.setText(orderInfo.getS2gcmt());
		//初始状态
		pjLayout.setVisibility(View.GONE);//设置评语评分布局
		if(orderInfo.getG2scmt() != null && orderInfo.getG2scmt().length() > 0){
			// The g2s score is halved to a star count; because getG2srating is passed to an int
			// parameter, halving truncates, e.g. 7 becomes 3 stars.
			setG2sRating(orderInfo.getG2srating()/2);//修改评语
			g2sCommentInput.setText(orderInfo.getG2scmt());
		}else{
			// With no g2s comment, the g2s section is hidden and the order's own stored score is
			// kept for the stars set just below.
			g2sLayout.setVisibility(View.GONE);
			g2sPjLayout.setVisibility(View.GONE);
		}
		if(orderInfo.getS2grating() > 0){
			// setOrderRating also rewrites the rating field, so a stored 8 becomes 4 stars and
			// rating 8 again, while an odd 7 becomes 3 stars and rating 6; a zero or negative
			// score resets rating to 0 so submitComment demands a tap first.
			setOrderRating(orderInfo.getS2grating()/2);
		}else{
			setOrderRating(0);
		}
		// For status 5 the panels are hidden again by the else branch further down; this block
		// additionally hides the g2s section and zeroes s2grating on the entity, leaving the
		// rating field as set above.
		if(status == 5){
			pjLayout.setVisibility(View.GONE);
			sourceView.setVisibility(View.GONE);
			sourceLayout.setVisibility(View.GONE);
			orderInfo.setS2grating(0);
			g2sLayout.setVisibility(View.GONE);
			g2sPjLayout.setVisibility(View.GONE);
		}
		if (status == 99){
			// A missing reply (null, the literal text "null", or empty) leaves the panel open for
			// input with its submit button; an existing reply is shown read-only through
			// disableRating.
			if(orderInfo.getS2gcmt() == null || "null".equals(orderInfo.getS2gcmt()) || "".equals(orderInfo.getS2gcmt())){
				sourceView.setVisibility(View.VISIBLE);
				sourceLayout.setVisibility(View.VISIBLE);
				pjLayout.setVisibility(View.VISIBLE);
			}else{
				pjLayout.setVisibility(View.VISIBLE);
				sourceView.setVisibility(View.GONE);
				sourceLayout.setVisibility(View.GONE);
				disableRating();
			}
		}else{
			pjLayout.setVisibility(View.GONE);
			sourceView.setVisibility(View.GONE);
			sourceLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 得到来源名称
	 */
	public  String CaseOrigin(String id){
		// Returns the name of the first cached location whose sid equals the numeric id, or "" for
		// an empty id or no match; a non-numeric id throws NumberFormatException.
		if(StringUtils.isNotEmpty(id)){
			List<LocationEntity> locationList=CommonConfigCache.getLocationEntity(this);
			for (LocationEntity elocation : locationList) {
				if(elocation.getSid()==Integer.valueOf(id)){
					return elocation.getName();
				}
			}
		}
		return "";
	}
	

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_but:// 返回按钮
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tell_phone:// 打电话
			// ACTION_DIAL opens the dialer pre-filled with the order's mobile number without
			// placing the call; the number is also saved through UserPrefs.setTele_Num.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ orderInfo.getMobile()));
			UserPrefs.setTele_Num(orderInfo.getMobile());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			break;
		case R.id.img_1:// 打分button
			// Star n calls setOrderRating(n), so the stored rating becomes 2n, e.g. the third star
			// gives 6.
			setOrderRating(1);
			break;
		case R.id.img_2:
			setOrderRating(2);
			break;
		case R.id.img_3:
			setOrderRating(3);
			break;
		case R.id.img_4:
			setOrderRating(4);
			break;
		case R.id.img_5:
			setOrderRating(5);
			break;
		case R.id.order_info_source:
			submitComment();
			break;
		case R.id.bt_sign://打开合同
			openContract();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 打开合同
	 */
	private void openContract(){
		Intent intent = new Intent();
		intent.setClass(OrderInfoActivity.this, ContractInfoActivity.class);
		Bundle bundle = new Bundle();
		// ContractInfoActivity receives the contract id under "cid" and a fixed page title under
		// "title"; the slide animation runs opposite to the back animation.
		bundle.putInt("cid",orderInfo.getCid());
		bundle.putString("title", "货单合同");
		intent.putExtras(bundle);
		this.startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation, and the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 提交评论
	 */
	private void submitComment() {
		// Checks run in order: an empty comment is reported before a missing score, and only when
		// both pass is the progress dialog shown and the request sent.
		if (orderCommentInput.getText().toString().isEmpty()) {
			ToastUtils.TextToast(this, "请输入评论内容", 5000);
		} else if (rating == 0) {
			ToastUtils.TextToast(this, "您还未打分", 5000);
		} else {
			DialogHelper.showProgressDialog(this, "评论提交中...");
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("token", UserPrefs.getUSER_TOKEN());
			JSONObject jsonObject = new JSONObject();
		   try {
			// Only JSONException is caught, so a non-numeric orderId makes Integer.valueOf throw
			// out of this method.
			jsonObject.put("id", Integer.valueOf(orderId));
			jsonObject.put("rating", rating);
			jsonObject.put("content", orderCommentInput.getText().toString());
		   } catch (JSONException e) {
			e.printStackTrace();
		   }
		   requestHelper.RequestNetwork("/api/v1/business/order/s/comment",jsonObject,headers, new CommentCallback(this));
		}
	}
	/**
	 * 修改订单评分样式
	 */
	private void setOrderRating(int type) {

		// The stored rating is twice the star count (2 to 10 for stars 1 to 5); all five stars are
		// reset to the empty drawable before the first type are filled, so 0 or any value above 5
		// shows no stars while rating still becomes type * 2.
		rating = type * 2;
		this.starImage1.setBackgroundResource(R.drawable.dingdan_xing_26);
		this.starImage2.setBackgroundResource(R.drawable.dingdan_xing_26);
		this.starImage3.setBackgroundResource(R.drawable.dingdan_xing_26);
		this.starImage4.setBackgroundResource(R.drawable.dingdan_xing_26);
		this.starImage5.setBackgroundResource(R.drawable.dingdan_xing_26);

		switch (type) {
		case 1:
			this.starImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		case 2:
			this.starImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage2.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		case 3:
			this.starImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage2.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage3.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		case 4:
			this.starImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage2.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage3.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage4.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		case 5:
			this.starImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage2.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage3.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage4.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.starImage5.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		default:
			break;

		}
		return;
	}
	
	/**
	 * 禁用评分控件
	 */
	final void disableRating() {
		// Stops star taps and comment edits once a reply exists; hiding the submit button is left
		// to fillInOrderDetail.
		starImage1.setClickable(false);
		starImage2.setClickable(false);
		starImage3.setClickable(false);
		starImage4.setClickable(false);
		starImage5.setClickable(false);
		orderCommentInput.setEnabled(false);
	}
	
	/**
	 * 获得城市名称
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unused")
	public Map<String, Object> getCityNameById(int id) {
		String cName = "";
		String pName = "";
		int pId;

		// Two passes over the cached locations: the first finds the entry whose sid equals id and
		// records its name and parent id, the last match winning since it never breaks; the second
		// finds the parent by that id and records its name. E.g. a city with parent 2 yields
		// cName, pId 2 and the name of location 2 as pName; an unknown id yields an empty map.
		List<LocationEntity> list = CommonConfigCache.getLocationEntity(this);

		Map<String, Object> srcInfo = new HashMap<String, Object>();
		for (LocationEntity location : list) {
			if (location.getSid() == id) {
				cName = location.getName();
				srcInfo.put("cName", location.getName());
				srcInfo.put("pId", location.getPid());
			}
		}

		if (srcInfo.get("pId") != null) {
			pId = Integer.parseInt(srcInfo.get("pId").toString());
			for (LocationEntity location : list) {
				if (location.getSid() == pId) {
					pName = location.getName();
					srcInfo.put("pName", location.getName());
					break;
				}
			}
		}

		return srcInfo;

	}
	
	/**
	 * 得到货物种类
	 */
	public  String CaseGoodscName(String id){
		String tem = "未知";
		List<Goods> goodsList=CommonConfigCache.getGoodsType(this);
		for (Goods goods : goodsList){
			// Category ids are matched as strings through equals, so the caller passes
			// String.valueOf(category); the first match wins and "未知" is returned when none
			// matches.
			if(goods.getId().equals(id)){
				tem = goods.getName();
				break;
			}
		}
		return tem;
	}
	
	/**
	 * 设置协助修改评语
	 * @param type
	 */
	private void setG2sRating(int type) {
		// Same star display as setOrderRating but for the g2s row, and it leaves the rating field
		// untouched, so it is display-only.
		this.g2sStarImage1.setBackgroundResource(R.drawable.dingdan_xing_26);
		this.g2sStarImage2.setBackgroundResource(R.drawable.dingdan_xing_26);
		this.g2sStarImage3.setBackgroundResource(R.drawable.dingdan_xing_26);
		this.g2sStarImage4.setBackgroundResource(R.drawable.dingdan_xing_26);
		this.g2sStarImage5.setBackgroundResource(R.drawable.dingdan_xing_26);
		switch (type) {
		case 1:
			this.g2sStarImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		case 2:
			this.g2sStarImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage2.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		case 3:
			this.g2sStarImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage2.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage3.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		case 4:
			this.g2sStarImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage2.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage3.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage4.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		case 5:
			this.g2sStarImage1.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage2.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage3.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage4.setBackgroundResource(R.drawable.dingdan_xing2_26);
			this.g2sStarImage5.setBackgroundResource(R.drawable.dingdan_xing2_26);
			break;
		default:
			break;

		}

		return;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != this.typeIcon){
            // The cast assumes the category icon's background is a BitmapDrawable. Clearing the
            // background before recycling keeps the view from drawing a recycled bitmap.
            BitmapDrawable background = (BitmapDrawable)typeIcon.getBackground();
            this.typeIcon.setBackgroundResource(0);
            if(null != background && null!=background.getBitmap())
           {
            background.getBitmap().recycle();
           }
		}
	}

}
