package cn.sydazo.columbus.supply;

import static cn.sydazo.columbus.supply.SupplyDetailTest.clickRow;
import static cn.sydazo.columbus.supply.SupplyDetailTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.myship.ui.MyShipping;
import cn.sydazo.columbus.user.personal.ui.SupplyInfoActivity;
import cn.sydazo.columbus.user.personal.ui.SupplyListFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Grabbing a supply from the list and from its details; pre-orders land in the orders store. */
public class GrabTest extends SupplyTestBase {

    /** Taps the row's grab button and confirms the dialog it opens. */
    private static void grab(SupplyListFragment list, int position) {
        clickRow(list, position, R.id.supply_qiangdan);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("您是否要进行抢单操作？"));
        confirm.findViewById(R.id.tv_yes).performClick();
    }

    private static JSONObject preorderOf(String mid) {
        for (JSONObject p : server.orders.preorders) {
            if (mid.equals(p.getString("mid"))) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void oneShipGrabsAtOnceAndADealtSupplyIsRefused() {
        addShip(311, "苏货0311");
        SupplyListFragment list = host(new SupplyListFragment());
        waitFor(() -> rows(list) == 4);
        pass(200); // the ships arrive
        grab(list, 0); // 煤炭
        waitFor(() -> preorderOf("9003") != null);
        JSONObject preorder = preorderOf("9003");
        assertEquals(user.getString("uid"), preorder.getString("uid"));
        assertEquals("501", preorder.getString("guid"));
        assertEquals("311", preorder.getString("sid"));
        pass(300);
        assertTrue(latestTip(), latestTip().contains("抢单成功，请等待货方回应"));

        // grabbed rows are left alone; a dealt supply is refused by the stand-in
        clickRow(list, 0, R.id.supply_qiangdan);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        grab(list, 3); // 砂石, dealt
        waitFor(() -> latestTip().contains("货源已成单,不支持抢运"));
        assertEquals(1, server.orders.preorders.size());
    }

    @Test
    public void severalShipsLetTheUserPick() {
        addShip(321, "苏货0321");
        addShip(322, "苏货0322");
        SupplyListFragment list = host(new SupplyListFragment());
        waitFor(() -> rows(list) == 4);
        pass(200);
        grab(list, 1); // 粮食
        pass(300);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(pick), pick != null && pick.isShowing());
        assertEquals(2, pick.getListView().getCount());
        assertEquals("苏货0322", pick.getListView().getAdapter().getItem(1));
        pick.getListView().performItemClick(null, 1, 1);
        waitFor(() -> preorderOf("9002") != null);
        assertEquals("322", preorderOf("9002").getString("sid"));
    }

    @Test
    public void noShipAsksToAddOne() {
        SupplyListFragment list = host(new SupplyListFragment());
        waitFor(() -> rows(list) == 4);
        pass(200);
        grab(list, 0);
        pass(200);
        popupYes(list, "mPopup").performClick();
        opened(list.getActivity(), MyShipping.class);
        assertTrue(server.orders.preorders.isEmpty());
    }

    @Test
    public void detailsGrabAndADealtSupplyIsRefused() {
        addShip(331, "苏货0331");
        addOpenRoute(331);
        SupplyListFragment list = host(new SupplyListFragment());
        waitFor(() -> rows(list) == 4);
        clickRow(list, 1, R.id.rl_detail); // 粮食
        SupplyInfoActivity info = opened(list.getActivity(), SupplyInfoActivity.class);
        waitFor(() -> ((TextView) info.findViewById(R.id.supply_name)).getText().toString().equals("粮食"));
        pass(200); // ships and the route check
        info.findViewById(R.id.subscription).performClick();
        popupYes(info, "grabPopup").performClick();
        waitFor(() -> preorderOf("9002") != null);
        waitFor(() -> latestTip().contains("您已成功抢单"));

        clickRow(list, 3, R.id.rl_detail); // 砂石, dealt
        SupplyInfoActivity dealt = opened(list.getActivity(), SupplyInfoActivity.class);
        waitFor(() -> ((TextView) dealt.findViewById(R.id.supply_name)).getText().toString().equals("砂石"));
        dealt.findViewById(R.id.subscription).performClick();
        waitFor(() -> latestTip().contains("货源已成单,不支持抢运"));
        assertEquals(null, preorderOf("9004"));
    }
}
