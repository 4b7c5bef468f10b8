/*
 * Shows a "sign the contract" notice built from a serialized NewDetail passed under "newInfo". It
 * offers two text links. The order link opens OrderInfoActivity only for message type 10, and the
 * contract link opens ContractInfoActivity with the contract id and a fixed title. Both links read
 * the same detail object, which is set once in initData.
 */
package cn.sydazo.columbus.contract;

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

public class ContractNewsDetailActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView shipView;
    private TextView orderView;
    private TextView sourceView;
    private TextView destView;
    private TextView nameView;
    private TextView weightView;

    private TextView orderInfoView;
    private ImageView disImage1;
    private ImageView disImage2;
    private ImageView disImage3;

    /**
     * Assigned once in initData from the intent; the click handlers guard against null before
     * using it.
     */
    private NewDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_order_news_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.iv_goBack);
        orderInfoView = (TextView) findViewById(R.id.tv_order_info);

        shipView = (TextView) findViewById(R.id.tv_ship);
        orderView = (TextView) findViewById(R.id.tv_order);
        sourceView = (TextView) findViewById(R.id.tv_source);
        destView = (TextView) findViewById(R.id.tv_dest);
        nameView = (TextView) findViewById(R.id.tv_name);
        weightView = (TextView) findViewById(R.id.tv_weight);

        disImage1 = (ImageView) findViewById(R.id.iv_dis_1);
        disImage2 = (ImageView) findViewById(R.id.iv_dis_2);
        disImage3 = (ImageView) findViewById(R.id.iv_dis_3);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The log line right after dereferences detail, so the "newInfo" extra must be present.
        detail = (NewDetail) bundle.getSerializable("newInfo");
        Log.e("消息详情", detail.toString());

        orderInfoView.setText(Html.fromHtml("货方邀您签合同了："));
        // Only the title is shown from the detail; the other text views keep their layout values.
        sourceView.setText(detail.getTitle());
        // These two text views serve as link labels: orderView opens the order and shipView opens
        // the contract.
        orderView.setText("查看订单");
        shipView.setText("查看合同");
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        orderView.setOnClickListener(this);
        shipView.setOnClickListener(this);

    }

    @Override
    protected void onViewClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_goBack:
                // Unlike the back key below, this finish runs no slide animation.
                this.finish();
                break;
            // 查看订单
            case R.id.tv_order:
                if (detail != null) {
                    int mtype = detail.getMtype();
                    // Only message type 10 opens the order; any other type makes the link do
                    // nothing.
                    switch (mtype) {
                        case 10:
                            intent = new Intent(this, OrderInfoActivity.class);
                            intent.putExtra("sid", detail.getSid());
                            // The order id is sent as a String under "id", while "sid" stays an
                            // int.
                            intent.putExtra("id", String.valueOf(detail.getOid()));
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                            break;
                    }
                }
                break;
            case R.id.tv_ship:
                if (detail != null) {
                    intent = new Intent();
                    // ContractInfoActivity reads only "cid" and "title" from its extras, so this
                    // "id" extra is not used there.
                    intent.putExtra("id", Integer.toString(detail.getSid()));
                    intent.setClass(this, ContractInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cid", detail.getCid());
                    // This fixed title becomes the download file name, giving "货单合同.pdf" if the
                    // contract is later downloaded.
                    bundle.putString("title", "货单合同");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
