/*
 * Shows a paged list of supply manifests fetched from the server and lets the user take an order
 * with one of their ships. The list is filtered by the origin, destination, date and weight range
 * passed in the fragment arguments. On its first call only, onCreateView runs initList: it creates
 * the request client and the backing list, binds the list view, sends the first manifest request
 * and the ship request, and builds the no-ship popup. Pull to refresh clears the list and reloads
 * from page 1, while load-more requests again with the current page. Each resume re-requests the
 * ship list and ship details, so selectShip works from whatever shipList holds when an item is
 * clicked.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.ConfirmPopupWindow;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.Goods;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.SupplyModel;
import cn.sydazo.columbus.user.personal.supply.SupplyListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台提货清单列表类
 */
public class SupplyListFragment extends Fragment implements XListView.XListViewListener {
    private XListView mListView;
    SupplyListAdapter mAdapter;
    ConfirmPopupWindow mPopup;
    List<SupplyModel> mArray;
    /**
     * Sent as "page" in every manifest request; it starts at 1.
     */
    AtomicInteger mPageIndex = new AtomicInteger(1);
    private ApiRequester mClient;
    int mCount;
    private String mOriginId = "";  // 出发地
    private String mDestId = "";    // 目的地
    private String mFullWeight = "";  // 装载量
    private String mStartDate = "";  // 提单日期
    private String mWeightMin = "";  // 提货数量
    private String mWeightMax = "";
    boolean mInitial = true;
    TextView mTitle;
    // 用于显示弹框
    private TextView mNo , mYes , mDialogTitle , mDialogText;
    /**
     * Ships of the current user; selectShip branches on its size and uses its order for the choice
     * dialog.
     */
    List<MyShipingInfo> shipList = new ArrayList<MyShipingInfo>();
    /**
     * Passed to each adapter that bindList creates.
     */
    String shipId = null;
    /**
     * Static and reassigned on every onCreateView; CaseGoodsName and getCityID read the goods and
     * location caches through it.
     */
    static Context context;
    /**
     * Set at the top of initList so the client, data and popup are built only once per instance.
     * If onCreateView runs again, the new list gets a new adapter over the same items.
     */
    private boolean ready = false;  // 重要，根据此项来调用initList函数
    /**
     * Sent as "recommend" in each manifest request and handed to the adapter by setAdapter.
     */
    int type = 0;
    // 多船时选中的船只序号
    int mode;

    /*
     * 接单提示弹框按钮的点击监听
     */
    private View.OnClickListener clickListener = new SupplyListPopupClickListener(this);

    /**
     * Shared with the adapter in bindList and published to SupplyInfoActivity.handler on each
     * resume.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new SupplyListHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.supply_list_fragment, null);
        Bundle arg = getArguments();
        context = getActivity();
        if (arg != null) {
            // Bundle.getString gives null for a missing key, which is why loadManifests checks
            // each filter for null.
            mOriginId = arg.getString("origin");
            mDestId = arg.getString("destination");
            mFullWeight = arg.getString("weight");
            mStartDate = arg.getString("date");
            mWeightMin = arg.getString("weightmin");
            mWeightMax = arg.getString("weightmax");
        }
        mTitle = (TextView)view.findViewById(R.id.tvt);
        mListView = (XListView) view.findViewById(R.id.supply_list);
        if (!ready) {
            initList();
        } else {
            // setAdapter also pushes type to the new adapter and redraws it with the items already
            // loaded.
            bindList();
            setAdapter();
        }
        return view;
    }

    /**
     * Wires the list view to this fragment and to a new adapter over mArray. The adapter shares
     * mArray, so clearing or filling the list changes what is shown once the adapter is notified.
     */
    private void bindList() {
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mAdapter = new SupplyListAdapter(getActivity(), mArray, mHandler,
                mListView,shipId);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new SupplyListItemClickListener(this));
    }

    /**
     * 初始化listview
     */
    private void initList() {
        ready = true;
        mArray = new ArrayList<SupplyModel>();
        mClient = ApiRequester.newInstance(getActivity());
        // shipId is still null at this point.
        bindList();
        // Both calls send requests through mClient, so it must be created before them.
        loadManifests();
        requestShips();

        // Built after the requests are sent; selectShip shows it only when shipList is empty.
        mPopup = new ConfirmPopupWindow(getActivity(), R.layout.popu_version_check ,
                mTitle, true);
        mNo = (TextView)mPopup.contentView.findViewById(R.id.tv_no);
        mYes = (TextView)mPopup.contentView.findViewById(R.id.tv_yes);
        mDialogTitle = (TextView)mPopup.contentView.findViewById(R.id.tv_title);
        mDialogText = (TextView)mPopup.contentView.findViewById(R.id.tv_text);
        mNo.setOnClickListener(clickListener);
        mYes.setOnClickListener(clickListener);
        mDialogTitle.setText("添加船只");
        mDialogText.setText("您还没有船只，请先添加船只！！");
        mNo.setText("暂不添加");
        mYes.setText("立即添加");
    }

    /*
     * 每次可见时重新请求船只数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // mClient is created in initList, which runs from onCreateView before onResume in the
        // fragment lifecycle.
        requestShips();
        requestShipDetails();

        // Lets SupplyInfoActivity post to this fragment's handler; each resumed instance replaces
        // the previous one.
        SupplyInfoActivity.handler = mHandler;
    }

    /**
     * Sends the same requests as a resume and repeats the handler assignment.
     */
    public void tryResume(){
        onResume();
    }

    private void requestShipDetails() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("token", UserPrefs.getUSER_TOKEN());
        // Uses the same headers as requestShips, with the user key appended to the path.
        mClient.RequestNetworkGet("/api/v1/business/shipd/" + UserPrefs.getUSER_KEY(), headers,
                new CheckShipVisibleCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mListView is set to null after closing, which is why stopLoading checks it before use.
        mListView.close();
        mListView = null;
    }
    public void setAdapter() {
        // Points the adapter back at mArray before redrawing, so it shows the list this fragment
        // fills.
        mAdapter.setArray(mArray);
        mAdapter.setRecommend(type);  // 此函数接口将type传入adapter类中
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 请求我的船只列表
     */
    private void requestShips() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("token", UserPrefs.getUSER_TOKEN());
        mClient.RequestNetworkGet("/api/v1/business/ships/" + UserPrefs.getUSER_KEY(),
                headers, new MyShipListCallback(this));
    }

    /**
     * 点击接单按钮
     * 没有船只时提示添加船只，只有一艘时直接接单，多艘时先选择船只
     * @param position
     */
    final void selectShip(int position) {
        // Example: with no ships the add-ship popup shows, with one ship the order is sent at once
        // with its sid, and with three ships a dialog lists their numbers in shipList order, so
        // the chosen index maps back to shipList.
        if (shipList.size() == 0) {
            mPopup.showPopupWindow();
        } else if (shipList.size() == 1) {
            subscribeOrder(shipList.get(0).getSid(), position);
        } else {
            String[] names = new String[shipList.size()];
            for (int i = 0; i < shipList.size(); i++) {
                names[i] = shipList.get(i).getNo();
            }
            new AlertDialog.Builder(getActivity()).setTitle("选择接货船只")
                    .setItems(names, new SupplySelectListener(this, position)).show();
        }
    }

    /**
     * 点击接单
     */
    final void subscribeOrder(String shipId, int position) {
        DialogHelper.showProgressDialog(getActivity(), "抢单处理中...");
        UserPrefs.newInstance(getActivity());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("token", UserPrefs.getUSER_TOKEN());
        JSONObject json = new JSONObject();
        // position indexes mArray directly.
        SupplyModel supply = mArray.get(position);
        try {
            // Every id is sent as an integer parsed from its string form, e.g. "42" becomes 42.
            json.put("mid", Integer.parseInt(supply.getId()));
            json.put("shipid", Integer.parseInt(shipId));
            json.put("suid", Integer.parseInt(UserPrefs.getUSER_KEY()));
            json.put("guid", Integer.parseInt(supply.getSuid()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The chosen supply item is handed to the callback along with this fragment.
        mClient.RequestNetwork("/api/v1/business/s/order/subscription", json,
                headers, new GrabOrderCallback2(this, supply));
    }


    /**
     * 查询本地表名字
     * @param id
     * @return
     */
    public String CaseGoodsName(String id) {
        // Linear scan of the cached goods types; the first matching id wins, and "未知" is returned
        // when none matches.
        String goodTypes = "未知";
        for (Goods goods : CommonConfigCache.getGoodsType(context)) {
            if (goods.getId().equals(id)) {
                goodTypes = (goods.getName());
                break;
            }
        }
        return goodTypes;
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the list on screen before page 1 is requested
        // again.
        mArray.clear();
        mAdapter.notifyDataSetChanged();
        mPageIndex.set(1);
        loadManifests();
        // Stops the pull header and footer at once, without waiting for the response.
        stopLoading();
    }

    @Override
    public void onLoadMore() {
        // Sends the current page index; onLoadMore itself does not change it.
        loadManifests();
    }

    final void stopLoading() {
        // Does nothing once onDestroy has cleared mListView.
        if (mListView != null) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime("刚刚");
        }
    }

    /**
     * 加载货物
     */
    private void loadManifests() {
        // The dialog is shown just before the request. An invalid origin or destination returns
        // before any request is sent.
        UserPrefs.newInstance(getActivity());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", UserPrefs.getUSER_TOKEN());
        headers.put("Content-Type", "application/json");
        JSONObject json = new JSONObject();
        try {
            // Ten items per page.
            json.put("size", 10);
            json.put("page", mPageIndex.get());
            if (mOriginId != null && !mOriginId.isEmpty()) {
                // Only all-digit ids are sent, e.g. "12" becomes src 12; anything else shows a tip
                // on mTitle, stops the pull animations and sends nothing.
                if (mOriginId.matches("[0-9]+")) {
                    json.put("src", Integer.parseInt(mOriginId));
                } else {
                    ExceptionTips.handlerException(getActivity(), "请重新选择出发地", mTitle);
                    stopLoading();
                    return;
                }
            }
            if (mDestId != null && !mDestId.isEmpty()) {
                if (mDestId.matches("[0-9]+")) {
                    json.put("dest", Integer.parseInt(mDestId));
                } else {
                    ExceptionTips.handlerException(getActivity(), "请重新选择目的地", mTitle);
                    stopLoading();
                    return;
                }
            }
            if (StringUtils.isNotEmpty(mStartDate)) {
                // A ten-character date such as yyyy-MM-dd gets midnight appended. mStartDate
                // itself is changed, so on later pages it is already nineteen characters long and
                // nothing is added twice.
                if (mStartDate.length() == 10) {
                    mStartDate += " 00:00:00";
                }
                json.put("gtime", mStartDate);
            }

            // 判断提货数量为整数和区间
            boolean matcherWeightMin = mWeightMin != null && mWeightMin.matches("[0-9]+");
            // Weights must be whole digit strings: "25" is sent as 25.0, while "2.5" fails the
            // pattern and is left out without any message.
            if (mWeightMin != null && mWeightMin.length() > 0 && matcherWeightMin) {
                json.put("weightMin", Float.parseFloat(mWeightMin));
            }

            boolean matchesWeightMax = mWeightMax != null && mWeightMax.matches("[0-9]+");//使用字符串中的matches方法就可以利用正则表达式来判断该字符是不是数字
            if (mWeightMax != null && mWeightMax.length() > 0 && matchesWeightMax) {
                json.put("weightMax", Float.parseFloat(mWeightMax));  // 转为float
            }

            json.put("recommend",type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogHelper.showProgressDialog(getActivity(), "获取货源数据中...");
        mClient.RequestNetwork("/api/v1/business/manifests/recommend", json, headers,
                new SupplyListCallback(this));
    }

    /**
     * 离线表处理代码
     * @param sid
     * @return
     */
    public String getName(String sid) {
        // Compares sid with each cached city's sid as text, and returns "" when none matches.
        for (LocationEntity city : CommonConfigCache.getLocationEntity(getActivity())) {
            if (sid.equals(String.valueOf(city.getSid())))
            {
                return city.getName();
            }
        }
        return "";
    }

    /**
     * 根据名称获取城市id
     * @param text
     * @return
     */
    public int getCityID(String text) {
        // Returns -1 for empty text or for a name not in the cached locations.
        if (StringUtils.isNotEmpty(text)) {
            for (LocationEntity city : CommonConfigCache.getLocationEntity(context)) {
                if (city.getName().equals(text)) {
                    return city.getSid();
                }
            }
        }
        return -1;
    }

}
