/*
 * Shows one order notice, passed as a serialized NewDetail, and links to the related order or
 * ship. initData fills the header, route, cargo name and weight for mtype 2, 4 or 9. onViewClick
 * uses the same mtype to choose which order screen to open. The ship link opens
 * OrderShipDetailActivity for the notice's sid under any mtype.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.main.model.NewDetail;
import cn.sydazo.columbus.order.ui.OrderInfoActivity;
import cn.sydazo.columbus.order.ui.PreOrderInfoActivity;

public class MyOrderNewDetailActivity extends BaseActivity{

	private RelativeLayout backButton;
	private NewDetail newDetail;
	private TextView orderInfoText; // 订单文本信息
	private TextView sourceText;
	private TextView destText;
	private TextView nameText;
	private TextView weightText; // 重量或随船文本信息
	private TextView orderText;  // 查看订单文本链接
	private TextView shipText; // 查看船只文本链接
	private ImageView disIcon1,disIcon2,disIcon3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_order_news_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backButton=(RelativeLayout) this.findViewById(R.id.iv_goBack);	
		orderInfoText=(TextView) this.findViewById(R.id.tv_order_info);	
		shipText=(TextView) this.findViewById(R.id.tv_ship);	
		orderText=(TextView) this.findViewById(R.id.tv_order);	
		sourceText=(TextView) this.findViewById(R.id.tv_source);
		destText=(TextView) this.findViewById(R.id.tv_dest);
		nameText=(TextView) this.findViewById(R.id.tv_name);
		weightText=(TextView) this.findViewById(R.id.tv_weight);
		disIcon1=(ImageView)this.findViewById(R.id.iv_dis_1);
		disIcon2=(ImageView)this.findViewById(R.id.iv_dis_2);
		disIcon3=(ImageView)this.findViewById(R.id.iv_dis_3);
	}

	@Override
	protected void initData() {
		// The intent must carry extras with a NewDetail under "newInfo"; if there are no extras,
		// getExtras() returns null and this line throws.
		newDetail=(NewDetail)getIntent().getExtras().getSerializable("newInfo");
		Log.e("消息详情", newDetail.toString());
		// Type 2 renders the ship number in orange through Html.fromHtml. The three branches
		// differ only in the heading and in whether the order link gets its text. Any other mtype
		// leaves the views as the layout defines them.
		if(newDetail.getMtype()==2){// 2.货方现在已经发布货单
			orderInfoText.setText(Html.fromHtml("货方给您的<font color='#ff8b0f'>" + newDetail.getSno()+ "</font>船发送货单了："));
			sourceText.setText(newDetail.getSource());
			disIcon1.setVisibility(View.VISIBLE);
			destText.setText(newDetail.getDest());
			destText.setVisibility(View.VISIBLE);
			disIcon2.setVisibility(View.VISIBLE);
			nameText.setText(newDetail.getMname());
			nameText.setVisibility(View.VISIBLE);
			disIcon3.setVisibility(View.VISIBLE);
			// An arbitory of 1 shows "随船" instead of a tonnage; otherwise the tonrange gets "吨"
			// appended, so a tonrange of 500 shows "500吨".
			if(newDetail.getArbitory()==1){
				weightText.setText("随船");	
			}else{
				weightText.setText(newDetail.getTonrange()+"吨");	
			}
			weightText.setVisibility(View.VISIBLE);
		}else if(newDetail.getMtype()==4){// 4. 货方选您的船运货了
			orderInfoText.setText(Html.fromHtml("货方选您的<font color='#ff8b0f'>"+ newDetail.getSno() + "</font>船运货了："));
			sourceText.setText(newDetail.getSource());
			disIcon1.setVisibility(View.VISIBLE);
			destText.setText(newDetail.getDest());
			destText.setVisibility(View.VISIBLE);
			disIcon2.setVisibility(View.VISIBLE);
			nameText.setText(newDetail.getMname());
			nameText.setVisibility(View.VISIBLE);
			disIcon3.setVisibility(View.VISIBLE);
			if(newDetail.getArbitory()==1){
				weightText.setText("随船");	
			}else{
				weightText.setText(newDetail.getTonrange()+"吨");	
			}
			weightText.setVisibility(View.VISIBLE);
			// Only types 4 and 9 set this link text. For type 2 the link keeps its layout text,
			// and a click still opens the pending order.
			orderText.setText("查看订单");
		}else if(newDetail.getMtype()==9){
			orderInfoText.setText("货方确认收货了：");
			sourceText.setText(newDetail.getSource());
			disIcon1.setVisibility(View.VISIBLE);
			destText.setText(newDetail.getDest());
			destText.setVisibility(View.VISIBLE);
			disIcon2.setVisibility(View.VISIBLE);
			nameText.setText(newDetail.getMname());
			nameText.setVisibility(View.VISIBLE);
			disIcon3.setVisibility(View.VISIBLE);
			if(newDetail.getArbitory()==1){
				weightText.setText("随船");	
			}else{
				weightText.setText(newDetail.getTonrange()+"吨");	
			}
			weightText.setVisibility(View.VISIBLE);
			orderText.setText("查看订单");
		}
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		orderText.setOnClickListener(this);
		shipText.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_goBack:
			finish();
			break;
		case R.id.tv_order:
			// Types 4 and 9 open the confirmed order by ship id and order id. Type 2 opens the
			// pending order with poid, guid and status 0. Any other type makes the click do
			// nothing.
			if (newDetail != null && newDetail.getMtype() == 4) {
				intent = new Intent(this, OrderInfoActivity.class);
				intent.putExtra("sid", newDetail.getSid());// Sid 船Id
				// The order id is sent as a String.
				intent.putExtra("id", String.valueOf(newDetail.getOid()));// Oid订单Id
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			} else if (newDetail != null && newDetail.getMtype() == 2) {
				intent = new Intent(this, PreOrderInfoActivity.class);
				intent.putExtra("status", 0);
				intent.putExtra("oid", String.valueOf(newDetail.getPoid()));// 待定订单
				intent.putExtra("guid", String.valueOf(newDetail.getGuid()));
				intent.putExtra("mtype",newDetail.getMtype());
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			} else if (newDetail != null && newDetail.getMtype() == 9) {
				intent = new Intent(this, OrderInfoActivity.class);
				intent.putExtra("sid", newDetail.getSid());// Sid 船Id
				intent.putExtra("id", String.valueOf(newDetail.getOid()));// Oid订单Id
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}
			break;
		case R.id.tv_ship://看船
			if (newDetail != null) {
				intent = new Intent();
				// The ship id goes as a String because OrderShipDetailActivity reads "id" with
				// getStringExtra.
				intent.putExtra("id", Integer.toString(newDetail.getSid()));
				intent.setClass(this, OrderShipDetailActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish, the back key uses the reverse slide animation, and the key event still
		// reaches super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
