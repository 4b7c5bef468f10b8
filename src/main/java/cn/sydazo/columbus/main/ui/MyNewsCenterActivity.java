/*
 * Lists the user's messages in two tabs, notices (nt 1) and personal messages (nt 3, the starting
 * tab), in a pull-to-refresh XListView backed by newInfos. nt decides which endpoint loadData
 * calls, and pno holds the zero-based page, so every request asks for page pno + 1 with size 10.
 * Switching tabs or pulling to refresh clears newInfos, resets pno and rebinds the adapter before
 * loading; load-more keeps both as they are. When the activity is opened with a serialized newInfo
 * extra, onCreate also opens that message's detail screen and marks the message read.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.contract.ContractNewsDetailActivity;
import cn.sydazo.columbus.main.model.NewDetail;
import cn.sydazo.columbus.order.ui.OrderInfoActivity;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsCenterActivity extends FragmentActivity
        implements View.OnClickListener, XListView.XListViewListener {
    private RelativeLayout back;
    private RelativeLayout notice_tab, mynews_tab;
    private ImageView notice_lineIv, mynews_lineIv;
    private TextView notice_tv, mynews_tv;
    private XListView mListView;
    List<NewDetail> newInfos = new ArrayList<NewDetail>();
    //这里设置分页中的默认的分类编号
    int nt = 3;
    /**
     * Requests send pno + 1, so after a reset to 0 the next request asks for page 1.
     */
    AtomicInteger pno = new AtomicInteger(0);
    BaseListAdapter<NewDetail> newInfoAdapter;
    private ApiRequester requestClient = null;
    /**
     * Set to true in setPushIntent when the intent carries a newInfo.
     */
    private boolean isPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynews_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        back = (RelativeLayout) findViewById(R.id.iv_goBack);
        notice_tab = (RelativeLayout) findViewById(R.id.ggxx_re);
        mynews_tab = (RelativeLayout) findViewById(R.id.ddxx_re);
        notice_lineIv = (ImageView) findViewById(R.id.ggxx_line);
        mynews_lineIv = (ImageView) findViewById(R.id.ddxx_line);
        notice_tv = (TextView) findViewById(R.id.ggxx);
        mynews_tv = (TextView) findViewById(R.id.ddxx);
        mListView = (XListView) findViewById(R.id.lv_list);
        // Pull-up loading is on and this activity is the listener, so onRefresh and onLoadMore
        // below drive the paging.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        back.setOnClickListener(this);
        notice_tab.setOnClickListener(this);
        mynews_tab.setOnClickListener(this);
        // initTab greys both tabs, and then the personal-messages tab is highlighted to match the
        // starting nt of 3.
        initTab();
        mynews_tv.setTextColor(Color.parseColor("#3ac0ff"));
        mynews_lineIv.setVisibility(View.VISIBLE);

        requestClient = ApiRequester.newInstance(MyNewsCenterActivity.this);
        // initList binds the adapter to newInfos before the first load. setPushIntent runs last,
        // so the list request is already issued when a pushed message opens its detail.
        initList();
        loadData();
        setPushIntent();
    }

    private void initList() {

        // The adapter is built over the same newInfos list that initTab and onRefresh clear.
        newInfoAdapter = new NewDetailAdapter(MyNewsCenterActivity.this, MyNewsCenterActivity.this, newInfos, R.layout.mynews_item);
        mListView.setAdapter(newInfoAdapter);
        //点击处理界面
        mListView.setOnItemClickListener(new MyNewsCenterItemClickListener(this));
    }

    private void loadData() {
        // The progress dialog is shown on every load, but only nt 1 and nt 3 issue a request.
        DialogHelper.showProgressDialog(MyNewsCenterActivity.this, "加载中...");
        if (nt == 1) {
            loadNotices();
        } else if (nt == 3) {
            loadMessages();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goBack:
                this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.ddxx_re:

                // While the network flag is false the tab stays as it is, with no reset and no
                // load.
                if (UILApplication.networkAvailable == false) {
                    Toast.makeText(MyNewsCenterActivity.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    nt = 3;
                    // The order matters: initTab clears the data and greys both tabs, setAdapter
                    // shows the empty list, and then this tab is highlighted and its first page
                    // loaded.
                    initTab();
                    setAdapter();
                    mynews_tv.setTextColor(Color.parseColor("#3ac0ff"));
                    mynews_lineIv.setVisibility(View.VISIBLE);
                    loadData();
                }
                break;
            case R.id.ggxx_re:
                if (UILApplication.networkAvailable == false) {
                    Toast.makeText(MyNewsCenterActivity.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    nt = 1;
                    initTab();
                    setAdapter();
                    notice_tv.setTextColor(Color.parseColor("#3ac0ff"));
                    notice_lineIv.setVisibility(View.VISIBLE);
                    loadData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide as the back button, and the key still goes on to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTab() {
        newInfos.clear();
        pno.set(0);
        notice_tv.setTextColor(Color.parseColor("#333333"));
        mynews_tv.setTextColor(Color.parseColor("#333333"));
        notice_lineIv.setVisibility(View.GONE);
        mynews_lineIv.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    //加载用户消息通知
    private void loadMessages() {
        Map<String, String> requestHeaders = new HashMap<String, String>();

        JSONObject jsonParams0 = new JSONObject();
        try {
            // mtype 0 and size 10 are fixed; page comes from pno, so for example pno 2 asks for
            // page 3.
            jsonParams0.put("mtype", 0);
            jsonParams0.put("page", pno.get() + 1);
            jsonParams0.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestHeaders.put("token", UserPrefs.getUSER_TOKEN());
        requestClient.RequestNetwork("/api/v1/user/message",
                jsonParams0,
                requestHeaders,
                new MyNewsLoadCallback(MyNewsCenterActivity.this));

    }

    //加载公告通知
    private void loadNotices() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // etime is the current time in the 19-character yyyy-MM-dd HH:mm:ss form. It goes in the
        // body and is also handed to MyNewsRefreshCallback.
        String etimeString = sd.format(new Date());
        String btime = UserPrefs.getBtime();
        if (btime != null && btime.length() < 10) {
        }
        Map<String, String> requestHeaders = new HashMap<String, String>();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("appId", UserPrefs.getCommonDataAppId());
            // btime is a fixed early time, so the notice window runs from it to now.
            jsonParams.put("btime", "1970-12-10 12:11:00");
            jsonParams.put("etime", etimeString);
            jsonParams.put("page", pno.get() + 1);
            jsonParams.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestHeaders.put("token", UserPrefs.getUSER_TOKEN());
        requestClient.RequestNetwork("/api/v1/common/notice",
                jsonParams,
                requestHeaders,
                new MyNewsRefreshCallback(MyNewsCenterActivity.this, etimeString));


    }

    /**
     * Points the adapter at newInfos again and redraws the list. After each reset the list shows
     * empty while the new page loads.
     */
    public void setAdapter() {
        newInfoAdapter.setmDatas(newInfos);
        newInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A refresh starts over from page 1 in the current tab.
        newInfos.clear();
        pno.set(0);
        setAdapter();
        loadData();
        // finishRefresh runs right after the request is issued, so the list header stops before
        // the response arrives; the progress dialog from loadData covers the wait.
        finishRefresh();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps newInfos and pno as they are, so it requests page pno + 1 in the current
        // tab.
        loadData();
    }

    /**
     * Stops both the pull-down and the pull-up indicator, whichever is running, and labels the
     * refresh time.
     */
    final void finishRefresh() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Marks a message read with a PUT to the read endpoint and an empty JSON body. Ids of 0 or
     * less send nothing, and a missing msgId extra reads as 0.
     */
    public void setIsRead(int id) {
        //将信息是否已读状态进行更改
        if (id > 0) {
            Map<String, String> requestHeaders = new HashMap<String, String>();
            JSONObject jsonParams0 = new JSONObject();
            requestHeaders.put("token", UserPrefs.getUSER_TOKEN());
            requestClient.RequestNetworkPut("/api/v1/user/message/read/" + id, jsonParams0, requestHeaders, new MyNewsNoopCallback(MyNewsCenterActivity.this));
        }
    }


    /**
     * Opens the detail screen for a message passed in as a serialized newInfo extra, setting mtype
     * from msgtype first. Types 2, 4 and 9 open MyOrderNewDetailActivity, and type 2 also copies
     * id into poid. Type 6 opens OrderInfoActivity and type 10 opens ContractNewsDetailActivity.
     * Each opened type then marks the msgId extra read. Other types, or no newInfo, open nothing.
     */
    private void setPushIntent() {
        int msgtype = getIntent().getIntExtra("msgtype", 0);
        Bundle bundle;
        bundle = new Bundle();
        NewDetail newInfo = (NewDetail) getIntent().getSerializableExtra("newInfo");
        if (newInfo != null) {
            isPush = true;
            int type = newInfo.getMsgtype();
            newInfo.setMtype(newInfo.getMsgtype());
            bundle.putSerializable("newInfo", newInfo);
            if (type == 2) {
                newInfo.setPoid(newInfo.getId());
                bundle.putSerializable("newInfo", newInfo);
                Intent intent4 = new Intent(MyNewsCenterActivity.this, MyOrderNewDetailActivity.class);
                intent4.putExtras(bundle);
                startActivity(intent4);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                setIsRead(getIntent().getIntExtra("msgId", 0));
            } else if (type == 4) {
                Intent intent4 = new Intent(MyNewsCenterActivity.this, MyOrderNewDetailActivity.class);
                intent4.putExtras(bundle);
                startActivity(intent4);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                setIsRead(getIntent().getIntExtra("msgId", 0));
            } else if (type == 6) {
                Intent intent6 = new Intent(MyNewsCenterActivity.this, OrderInfoActivity.class);
                intent6.putExtra("sid", getIntent().getIntExtra("sid", 0));
                // The order id arrives as an int extra, oid, but is passed on as a String under
                // id; for example, 57 becomes "57".
                intent6.putExtra("id", String.valueOf(getIntent().getIntExtra("oid", 0)));
                intent6.putExtras(bundle);
                startActivity(intent6);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                setIsRead(getIntent().getIntExtra("msgId", 0));
            } else if (type == 9) {
                Intent intent8 = new Intent(MyNewsCenterActivity.this, MyOrderNewDetailActivity.class);
                intent8.putExtras(bundle);
                startActivity(intent8);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                setIsRead(getIntent().getIntExtra("msgId", 0));
            } else if (type == 10) {//如果是合同通知
                Intent intent_order = new Intent(MyNewsCenterActivity.this, ContractNewsDetailActivity.class);
                intent_order.putExtras(bundle);
                startActivity(intent_order);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                setIsRead(getIntent().getIntExtra("msgId", 0));
            }
        }
    }

    Handler handler = new MyNewsCenterHandler(this);
}
