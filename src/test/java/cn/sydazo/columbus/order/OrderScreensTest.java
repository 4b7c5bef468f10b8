/*
 * Checks the orders tab of UserInfoActivity and the pre-order and order detail screens under
 * Robolectric against AppTest's `server` object. Each test sets the user field by logging in
 * before seeding pre-orders and orders in server.orders, because both helpers read its uid.
 * showOrdersTab opens the tab screen, switches to the orders fragment and stores the activity in
 * host, whose started intents are then checked. The tests page the list, switch its tabs, grab,
 * cancel and rate orders, and check the live server records and the screens' results.
 */
package cn.sydazo.columbus.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.contract.ContractInfoActivity;
import cn.sydazo.columbus.order.ui.OrderFragment;
import cn.sydazo.columbus.order.ui.OrderInfoActivity;
import cn.sydazo.columbus.order.ui.PreOrderInfoActivity;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The orders tab of the tab screen, pre-order and order details.
 */
public class OrderScreensTest extends AppTest {

    /**
     * user must be set by each test before preorder or order runs, since both read its uid. host
     * is set by showOrdersTab.
     */
    private JSONObject user;
    private UserInfoActivity host;

    /**
     * The cargo owner is 501 with mtype 2; the cancel test passes the same values in its intent.
     * The record returned by addPreorder is the server's own copy, so later reads such as swish or
     * scancel see what the app changed.
     */
    private JSONObject preorder(String name) {
        JSONObject fields = new JSONObject();
        fields.put("uid", user.getString("uid"));
        fields.put("guid", 501);
        fields.put("mtype", 2);
        fields.put("name", name);
        fields.put("weight", 120f);
        fields.put("mobile", "13900000001");
        fields.put("username", "张货主");
        return server.orders.addPreorder(fields);
    }

    /**
     * Each order is on ship 31, and status chooses its tab. Status 3 lands in the jxz tab and 99
     * in the ywc tab in the tests below.
     */
    private JSONObject order(String name, int status) {
        JSONObject fields = new JSONObject();
        fields.put("uid", user.getString("uid"));
        fields.put("sid", 31);
        fields.put("name", name);
        fields.put("status", status);
        fields.put("mobile", "13900000002");
        fields.put("username", "李货主");
        fields.put("company", "长江物流");
        return server.orders.addOrder(fields);
    }

    /** The tab screen as the start screen opens it, then its orders tab tapped in the bottom bar. */
    private OrderFragment showOrdersTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        // pageIndex 5 opens the tab screen as the start screen does. Clicking the parent of dd_txt
        // taps the whole bottom bar item.
        intent.putExtra("pageIndex", 5);
        host = launch(UserInfoActivity.class, intent);
        ((View) host.findViewById(R.id.dd_txt).getParent()).performClick();
        // The pending fragment switch is run at once; without it findFragmentById could still
        // return the previous fragment.
        host.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.user_info_fragment);
        assertTrue(shown instanceof OrderFragment && shown.isVisible());
        return (OrderFragment) shown;
    }

    private static int rows(ListView list) {
        // Header and footer views are counted by the adapter but are not orders. For example, an
        // adapter count of 12 with one header and one footer gives 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void ordersTabListsEachTabPagesAndOpensAnOrder() {
        user = loginAs("13800000071");
        // Eleven pre-orders fill one page of 10 and leave 1 for onLoadMore, which is why the
        // counts go 10 then 11.
        for (int i = 1; i <= 11; i++) {
            preorder("钢材" + i);
        }
        order("煤炭", 3);
        order("粮食", 99);
        OrderFragment fragment = showOrdersTab();
        View root = fragment.getView();
        ListView list = (ListView) root.findViewById(R.id.order_list);
        waitFor(() -> rows(list) == 10);

        fragment.onLoadMore();
        waitFor(() -> rows(list) == 11);

        root.findViewById(R.id.jxz_re).performClick();
        waitFor(() -> texts(root).contains("煤炭"));
        assertEquals(1, rows(list));

        root.findViewById(R.id.ywc_re).performClick();
        waitFor(() -> texts(root).contains("粮食"));
        assertFalse(texts(root).contains("煤炭"));

        // The phone button dials the mobile number of the order shown in the ywc tab.
        root.findViewById(R.id.tell_phone_but).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals("tel:13900000002", dial.getDataString());

        // Position 0 opens nothing, while position 1 opens the first order.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        OrderInfoActivity info = launch(OrderInfoActivity.class, next);
        waitFor(() -> texts(info).contains("粮食"));
        assertTrue(texts(info).contains("长江物流"));
    }

    @Test
    public void grabbingAPreOrderClosesItAndTheTabShowsPreOrders() {
        user = loginAs("13800000072");
        JSONObject pre = preorder("水泥");
        order("砂石", 2);
        View root = showOrdersTab().getView();
        ListView list = (ListView) root.findViewById(R.id.order_list);
        waitFor(() -> texts(root).contains("水泥"));
        root.findViewById(R.id.jxz_re).performClick();
        waitFor(() -> texts(root).contains("砂石"));
        root.findViewById(R.id.yqd_re).performClick();
        waitFor(() -> texts(root).contains("水泥"));

        // Tapping the pre-order only records the start. The tab is then switched to jxz, so the
        // finish broadcast sent after the grab has a tab to move back from.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PreOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        root.findViewById(R.id.jxz_re).performClick();
        waitFor(() -> texts(root).contains("砂石"));

        PreOrderInfoActivity detail = launch(PreOrderInfoActivity.class, next);
        waitFor(() -> texts(detail).contains("水泥"));
        detail.findViewById(R.id.order_info_source).performClick();
        // The grab confirmation is the static ExceptionTips.dialog. Tapping its tip_ibt button
        // closes the detail screen, and the live record then has swish set to 1.
        waitFor(() -> ExceptionTips.dialog != null && ExceptionTips.dialog.isShowing());
        ExceptionTips.dialog.findViewById(R.id.tip_ibt).performClick();
        waitFor(detail::isFinishing);
        assertEquals(1, pre.getIntValue("swish"));
        // The finish broadcast moves the tab back to the pre-orders.
        waitFor(() -> texts(root).contains("水泥") && !texts(root).contains("砂石"));
    }

    @Test
    public void aGrabbedSupplyShowsItsDateOwnerCompanyRemarksAndShip() throws Exception {
        user = loginAs("13800000075");
        JSONObject ship = new JSONObject();
        ship.put("sid", 7075);
        ship.put("uid", user.getString("uid"));
        ship.put("no", "苏货7075");
        server.ships.all.add(ship);
        // The grab as the supply details send it: supply 9001 (钢材) of cargo owner 501.
        HttpURLConnection grab = (HttpURLConnection) new URL(server.url() + "/api/v1/business/s/order/subscription").openConnection();
        grab.setDoOutput(true);
        grab.setRequestProperty("uid", user.getString("uid"));
        grab.setRequestProperty("token", UserPrefs.getUSER_TOKEN());
        grab.getOutputStream().write(("{\"mid\":9001,\"shipid\":7075,\"suid\":" + user.getString("uid") + ",\"guid\":501}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, grab.getResponseCode());

        View root = showOrdersTab().getView();
        waitFor(() -> texts(root).contains("钢材"));
        assertTrue(texts(root).contains("2026-12-18"));
        ((ListView) root.findViewById(R.id.order_list)).performItemClick(null, 1, 0);
        PreOrderInfoActivity detail = launch(PreOrderInfoActivity.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> texts(detail).contains("钢材"));
        // Every value listed here must appear in the detail screen, which takes them from the
        // server's answer for supply 9001 and the seeded ship.
        assertTrue(texts(detail).containsAll(List.of("2026-12-18", "需带篷布，码头自提", "王建国", "(已认证)",
                "南京宏达钢铁贸易有限公司", "苏货7075")));
    }

    @Test
    public void cancellingAPreOrderMarksItCancelled() {
        user = loginAs("13800000073");
        JSONObject pre = preorder("木材");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreOrderInfoActivity.class);
        // The extras are the ones the tab passes. position is handed back on cancel so the tab
        // knows which row changed.
        intent.putExtra("status", 0);
        intent.putExtra("oid", pre.getString("id"));
        intent.putExtra("guid", "501");
        intent.putExtra("mtype", 2);
        intent.putExtra("position", 1);
        PreOrderInfoActivity detail = launch(PreOrderInfoActivity.class, intent);
        waitFor(() -> texts(detail).contains("木材"));
        detail.findViewById(R.id.giveup_order).performClick();
        // Waiting for no tip dialog to be showing lets the latest dialog be the confirm dialog,
        // whose tv_yes button sends the cancel.
        waitFor(() -> ExceptionTips.dialog == null || !ExceptionTips.dialog.isShowing());
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_yes).performClick();
        waitFor(detail::isFinishing);
        assertEquals(1, pre.getIntValue("scancel"));
        // A cancel finishes with result code 4 and the same position 1 it was given, and the
        // record has scancel set to 1.
        assertEquals(4, shadowOf(detail).getResultCode());
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("position", -1));

        // Reopening with the same intent shows the cancelled mark. Giving up again only raises a
        // tip instead of sending another cancel.
        PreOrderInfoActivity again = launch(PreOrderInfoActivity.class, intent);
        waitFor(() -> again.findViewById(R.id.iv_yqx).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.giveup_order).performClick();
        waitFor(() -> ExceptionTips.dialog != null && ExceptionTips.dialog.isShowing());
        assertTrue(texts(ExceptionTips.dialog.getWindow().getDecorView()).contains("订单已被取消"));
    }

    @Test
    public void aFinishedOrderTakesACommentWithRatingAndOpensItsContract() {
        user = loginAs("13800000074");
        JSONObject contract = server.contracts.addContract(user.getString("uid"), "运输合同", "长江物流");
        JSONObject order = order("化肥", 99);
        // Setting cid on the live order links it to the contract, so the screen can show its
        // unsigned state and later open it.
        order.put("cid", contract.getIntValue("id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class);
        intent.putExtra("sid", 31);
        intent.putExtra("id", order.getString("id"));
        OrderInfoActivity info = launch(OrderInfoActivity.class, intent);
        waitFor(() -> texts(info).contains("化肥"));
        assertTrue(texts(info).contains("未签"));

        // No rating yet: the screen refuses and sends nothing.
        ((android.widget.EditText) info.findViewById(R.id.order_community)).setText("准时装货，合作愉快");
        // Sending a comment before any rating is refused with a toast, and no s2gcmt reaches the
        // order.
        info.findViewById(R.id.order_info_source).performClick();
        assertEquals("您还未打分", ShadowToast.getTextOfLatestToast());
        assertEquals(null, order.getString("s2gcmt"));

        // Tapping img_4 then sending stores a rating of 8 with the comment. The send button is
        // then hidden.
        info.findViewById(R.id.img_4).performClick();
        info.findViewById(R.id.order_info_source).performClick();
        waitFor(() -> order.getString("s2gcmt") != null);
        assertEquals(8, order.getIntValue("s2grating"));
        waitFor(() -> info.findViewById(R.id.order_info_source).getVisibility() == View.GONE);

        info.findViewById(R.id.bt_sign).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ContractInfoActivity.class.getName(), next.getComponent().getClassName());
        // The contract screen is started with the order's cid as an int extra.
        assertEquals(contract.getIntValue("id"), next.getExtras().getInt("cid"));
    }
}
