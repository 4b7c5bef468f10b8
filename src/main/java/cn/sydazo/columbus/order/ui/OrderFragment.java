/*
 * Shows the orders of the user stored in UserPrefs in a pull-to-refresh list split over three
 * tabs: pre-request, in progress and finished. Each tab click or pull-down clears orders, resets
 * pageIndex and calls loadOrders. loadOrders picks the endpoint from tabType and the status from
 * statusFilter, and passes this fragment to OrderListCallback. OrderAdapter,
 * OrderItemClickListener, OrderFragmentHandler and OrderFinishReceiver are also built with this
 * fragment, so they share its orders, adapter and paging fields. A receiver for the order-finished
 * action is registered in onCreateView and unregistered in onDestroy.
 */
package cn.sydazo.columbus.order.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.order.model.OrderEntity;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理
 */
public class OrderFragment extends Fragment implements View.OnClickListener, XListView.XListViewListener {
    //预请求订单，待出发，已完成标记
    RelativeLayout pendingLayout; //预请求订单
    RelativeLayout inProgressLayout; //待出发订单
    RelativeLayout finishedLayout; //已完成订单
    TextView pendingText;
    TextView inProgressText;
    TextView finishedText;
    //订单完成广播的 action
    private final String orderFinishAction = "orderIsFinish";
    //订单状态筛选，0 表示不按状态筛选
    public int statusFilter = 0;
    //当前标签：1 预请求，2 进行中，3 已完成
    int tabType = 1;
    //订单列表
    private XListView orderList;
    /**
     * Zero-based page counter; loadOrders sends pageIndex + 1, so 0 requests page 1, and every tab
     * switch and pull-down sets it back to 0.
     */
    AtomicInteger pageIndex = new AtomicInteger(0);
    private ApiRequester requester;
    /**
     * The same list object is handed to the adapter, so it is cleared in place, never replaced,
     * once the adapter exists.
     */
    List<OrderEntity> orders = new ArrayList<OrderEntity>();
    private Context context;
    private BaseListAdapter<OrderEntity> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter, the tab listeners and the first request all depend on this view, so the
        // steps below must run in this order.
        View view = inflater.inflate(R.layout.order_layout, null);
        requester = ApiRequester.newInstance(getActivity());
        orders = new ArrayList<OrderEntity>();
        initViews(view);
        // Must be set before initAdapter, because OrderAdapter receives context at construction
        // time.
        context = getActivity();
        orderList.setPullLoadEnable(true); //允许上拉加载更多
        orderList.setXListViewListener(this); //XListView监听器
        initAdapter();
        // The first load uses the default tab 1 with statusFilter 0, which matches the pending tab
        // highlighted in initViews.
        loadOrders(tabType); //加载订单列表
        registerBoradcastReceiver();
        return view;
    }

    private void initAdapter() {
        adapter = new OrderAdapter(this, context, orders, R.layout.order_list_item_new);
        orderList.setAdapter(adapter);
    }

    protected void initViews(View view) {
        pendingLayout = (RelativeLayout) view.findViewById(R.id.yqd_re);
        inProgressLayout = (RelativeLayout) view.findViewById(R.id.jxz_re);
        finishedLayout = (RelativeLayout) view.findViewById(R.id.ywc_re);
        pendingText = (TextView) view.findViewById(R.id.yqd);
        inProgressText = (TextView) view.findViewById(R.id.jxz);
        finishedText = (TextView) view.findViewById(R.id.ywc);
        orderList = (XListView) view.findViewById(R.id.order_list);

        //订单列表项点击
        orderList.setOnItemClickListener(new OrderItemClickListener(this));
        //重置TAB颜色显示
        resetTabColors();
        // resetTabColors has just painted every tab blue, so only the pending tab is turned white
        // with blue text here.
        pendingLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_item_left_white));
        pendingText.setTextColor(Color.parseColor("#0f98d9"));
        //点击预请求订单
        pendingLayout.setOnClickListener(this);

        //点击进行中
        inProgressLayout.setOnClickListener(this);

        //点击已完成
        finishedLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch follows the same order: set tabType, repaint tabs, empty the list, reset
        // paging, set statusFilter, then load, so the request never carries the previous tab's
        // page or status.
        switch (v.getId()) {
            case R.id.yqd_re:
                // When UILApplication.networkAvailable is false only a toast is shown, and tab, filter and list
                // stay unchanged.
                if (!UILApplication.networkAvailable) {
                    Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    //预请求
                    tabType = 1;
                    resetTabColors();
                    pendingLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_item_left_white));
                    pendingText.setTextColor(Color.parseColor("#0f98d9"));
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    pageIndex.set(0);
                    // 0 means loadOrders sends no status field at all for pre-request orders.
                    statusFilter = 0;
                    loadOrders(tabType);
                }
                break;
            case R.id.ywc_re:
                if (!UILApplication.networkAvailable) {
                    Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    //已完成
                    tabType = 3;
                    resetTabColors();
                    finishedLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_item_right_white));
                    finishedText.setTextColor(Color.parseColor("#0f98d9"));
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    pageIndex.set(0);
                    // Finished orders are filtered with status 99, while in-progress ones use 2.
                    statusFilter = 99;
                    loadOrders(tabType);
                }
                break;
            case R.id.jxz_re:
                if (!UILApplication.networkAvailable) {
                    Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    //请求进行中
                    tabType = 2;
                    resetTabColors();
                    inProgressLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_no_radius_order_white));
                    inProgressText.setTextColor(Color.parseColor("#0f98d9"));
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    pageIndex.set(0);
                    statusFilter = 2;
                    loadOrders(tabType);
                }
                break;
        }
    }

    /**
     * Returns all three tabs to the unselected look; callers must highlight the chosen tab
     * afterwards, or this call would overwrite it.
     */
    final void resetTabColors() {
        pendingText.setTextColor(Color.parseColor("#ffffff"));
        inProgressText.setTextColor(Color.parseColor("#ffffff"));
        finishedText.setTextColor(Color.parseColor("#ffffff"));

        pendingLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_item_left_blue));
        inProgressLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_no_radius_order_blue));
        finishedLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_item_right_blue));
    }

    //获取订单的列表
    @SuppressWarnings("unchecked")
    void loadOrders(int tabType) {
        // The dialog is opened here; closing it is left to the code that handles the response.
        DialogHelper.showProgressDialog(getActivity(), "获取订单数据中...");
        UserPrefs.newInstance(getActivity());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        // UserPrefs.newInstance(getActivity()) runs first so that the static getters read this
        // activity's stored values.
        headers.put("token", UserPrefs.getUSER_TOKEN());
        JSONObject param = new JSONObject();
        String method = "/api/v1/business/s/orders";
        // The tabType parameter shadows the field: tab 1 uses the preorders endpoint, and any
        // other value uses the general orders endpoint.
        if (tabType == 1) {
            method = "/api/v1/business/s/preorders";
        }
        try {
            // Integer.parseInt throws NumberFormatException, which is not a JSONException, so it
            // is not caught by the block below.
            param.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
            if (statusFilter > 0)
                param.put("status", statusFilter);
            // For example, with pageIndex 2 and statusFilter 99 the body asks for page 3 with 10
            // orders whose status is 99.
            param.put("page", pageIndex.get() + 1);
            param.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.RequestNetwork(method, param, headers, new OrderListCallback(this));
    }

    //重写下拉刷新方法
    @Override
    public void onRefresh() {
        // A pull-down keeps the current tab and statusFilter and restarts from the first page.
        orders.clear();
        adapter.notifyDataSetChanged();
        pageIndex.set(0);
        loadOrders(tabType);
        // The refresh and load-more indicators stop as soon as the request is issued, not after
        // the response has been handled.
        finishRefresh();
    }

    @Override
    public void onLoadMore() {
        // orders is not cleared and pageIndex is not reset here, so the request asks for page
        // pageIndex + 1 with the current tab and filter.
        loadOrders(tabType);
    }

    final void finishRefresh() {
        orderList.stopRefresh();
        orderList.stopLoadMore();
        orderList.setRefreshTime("刚刚");
    }

    //设置适配器
    public void setAdapter() {
        // Hands the shared orders list back to the adapter before redrawing, for callers that have
        // changed its contents.
        adapter.setmDatas(orders);
        adapter.notifyDataSetChanged();
    }

    //获得城市的名称
    public String CaseOrigin(int sid) {
        // Linear scan of the cached locations that returns the first name whose sid matches, or an
        // empty string when nothing matches.
        String Cname = "";
        List<LocationEntity> entityList = CommonConfigCache.getLocationEntity(context);
        for (LocationEntity item : entityList) {
            if (item.getSid() == sid)
                return item.getName();
        }
        return Cname;
    }

    //获得城市的名称 和上级编号
    public Map<String, Object> getCityNameById(int sid) {
        // The result map holds cName and pId for the location, plus pName when the parent is
        // found; the map stays empty for an unknown sid.
        List<LocationEntity> locations = CommonConfigCache.getLocationEntity(getActivity());
        Map<String, Object> map = new HashMap<String, Object>();
        // There is no break here, so if several entries share the sid, the last one sets cName and
        // pId.
        for (LocationEntity entity : locations) {
            if (entity.getSid() == sid) {
                entity.getName();
                map.put("cName", entity.getName());
                map.put("pId", entity.getPid());
            }
        }
        // 依据上级编号去找到上级名单
        if (map.get("pId") != null) {
            // pId is stored as the object returned by getPid, so it is turned back into an int via
            // its string form. For example, sid 5 with pid 3 yields pName from the entry whose sid
            // is 3.
            int pId = Integer.parseInt(map.get("pId").toString());
            for (LocationEntity entity : locations) {
                if (entity.getSid() == pId) {
                    entity.getName();
                    map.put("pName", entity.getName());
                    break;
                }
            }
        }
        return map;
    }

    //接收广播
    public void registerBoradcastReceiver() {
        // Only the order-finished action is listened for; the receiver is registered on the host
        // activity, so onDestroy must unregister it from the same activity.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(orderFinishAction);
        //注册广播
        getActivity().registerReceiver(finishReceiver, myIntentFilter);
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new OrderFragmentHandler(this);

    private BroadcastReceiver finishReceiver = new OrderFinishReceiver(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 4 is handled: the child screen returns the position of an order that is
        // now cancelled.
        switch (resultCode) {
            case 4:
                if (data != null) {
                    int position = data.getIntExtra("position", -1);
                    // position is one-based relative to orders, so position 3 marks orders.get(2)
                    // as cancelled.
                    orders.get(position - 1).setGcancel(1);
                    adapter.setmDatas(orders);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver; skipping this would leave the activity holding a
        // receiver that still points at this destroyed fragment.
        getActivity().unregisterReceiver(finishReceiver);
    }
}
