/*
 * Tests the message centre against messages the test server keeps for each user. rows() counts
 * only the data rows of the wrapped adapter, and tapRow() shifts each row by one for the list's
 * header. orderMessage() builds a type-4 order message and files it through server.users.notify.
 * The object it returns is watched for its readed field turning to 1 once the app marks the
 * message read. The tests cover paging, the order detail and its ship page, a pushed message, the
 * notices tab, and a ship the server does not have.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.pull.UmengPushService;
import cn.sydazo.columbus.main.ui.MyNewsCenterActivity;
import cn.sydazo.columbus.main.ui.MyNewsDetailActivity;
import cn.sydazo.columbus.main.ui.MyOrderNewDetailActivity;
import cn.sydazo.columbus.main.ui.OrderShipDetailActivity;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message centre: the user's messages and the notices, page by page, and the screens a tap opens. */
public class NewsTest extends AppTest {

    private static int rows(ListView list) {
        // The list wraps its adapter in a HeaderViewListAdapter, and counting the wrapped adapter
        // leaves the header and footer views out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void tapRow(ListView list, int row) {
        // Adds one to skip the single header view. Both the view and the position given to
        // performItemClick use the shifted index, so data row 0 is list position 1.
        list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, 0);
    }

    /**
     * Each message built here has oid 77 and the given sid. A sid that has no ship on the server,
     * as in the last test, leads the ship page to the server's missing-ship tip.
     */
    private static JSONObject orderMessage(String uid, int sid) {
        JSONObject message = new JSONObject();
        message.put("mtype", 4);
        message.put("title", "货方选您的船运货了");
        message.put("sno", "苏航" + sid);
        message.put("sid", sid);
        message.put("oid", 77);
        message.put("source", "南京");
        message.put("dest", "杭州");
        message.put("mname", "钢材");
        message.put("tonrange", "800");
        return server.users.notify(uid, message);
    }

    @Test
    public void messagesPageByPageAndAnOrderMessageLeadsToItsShip() {
        JSONObject user = loginAs("13900000301");
        // Ten contract messages plus the order message make eleven. The first load must show 10 of
        // them, and onLoadMore must bring in the eleventh.
        for (int i = 0; i < 10; i++) {
            JSONObject note = new JSONObject();
            note.put("mtype", 10);
            note.put("title", "合同消息 " + i);
            server.users.notify(user.getString("uid"), note);
        }
        JSONObject ship = new JSONObject();
        // The sid matches the one passed to orderMessage below, so the ship page opened from that
        // message finds this ship.
        ship.put("sid", "9301");
        ship.put("uid", user.getString("uid"));
        ship.put("no", "苏航9301");
        ship.put("tonnage", 1200);
        ship.put("category", "1");
        ship.put("length", "60.0");
        ship.put("width", "10.5");
        ship.put("cabinLength", "40.0");
        ship.put("cabinWidth", "8.0");
        ship.put("cabType", 1);
        ship.put("certVerified", 1);
        server.ships.all.add(ship);
        JSONObject order = orderMessage(user.getString("uid"), 9301);

        MyNewsCenterActivity centre = launch(MyNewsCenterActivity.class);
        ListView list = centre.findViewById(R.id.lv_list);
        waitFor(() -> rows(list) == 10);
        centre.onLoadMore();
        waitFor(() -> rows(list) == 11);

        // Row 0 must be the order message, which was filed last of the eleven.
        tapRow(list, 0);
        MyOrderNewDetailActivity detail = next(centre, MyOrderNewDetailActivity.class);
        // Opening the detail must lead the app to mark the message read on the server, which is
        // seen as readed becoming 1.
        waitFor(() -> order.getIntValue("readed") == 1);
        assertTrue(texts(detail).contains("钢材"));
        assertTrue(texts(detail).contains("800吨"));

        detail.findViewById(R.id.tv_ship).performClick();
        OrderShipDetailActivity shipPage = next(detail, OrderShipDetailActivity.class);
        waitFor(() -> texts(shipPage).contains("苏航9301"));
        assertTrue(texts(shipPage).contains("1200吨"));
        // The cabType of 1 must come out as its matching cabin label, and the length must be shown
        // with the label text prefixed.
        assertTrue(texts(shipPage).contains("前置"));
        assertTrue(texts(shipPage).contains("船(长)60米 "));
    }

    @Test
    public void pushedOrderMessageOpensTheTabScreenTheCentreAndItsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject user = loginAs("13900000304");
        JSONObject order = orderMessage(user.getString("uid"), 9304);
        // The push body is a copy of the stored message that also carries the server's id under
        // msgId.
        JSONObject body = (JSONObject) order.clone();
        body.put("msgId", order.get("id"));
        PushAgent push = PushAgent.getInstance(app);
        push.enable(); // as the log-in does
        push.setPushIntentServiceClass(UmengPushService.class);
        // deliver hands the body to the push agent, which starts the registered service. The test
        // then builds that service from the started intent and runs one command by hand, because
        // Robolectric does not run started services by itself.
        push.deliver(app, body.toJSONString());
        Robolectric.buildService(UmengPushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        Intent open = shadowOf(app).getNextStartedActivity(); // the top screen first, then the one under it
        assertEquals(MyNewsCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(UserInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The centre opened from the push goes on to the order detail without any tap, so next()
        // can take the detail straight after launch.
        MyOrderNewDetailActivity detail = next(launch(MyNewsCenterActivity.class, open), MyOrderNewDetailActivity.class);
        assertTrue(texts(detail).contains("钢材"));
        assertTrue(texts(detail).contains("800吨"));
        waitFor(() -> order.getIntValue("readed") == 1);
    }

    @Test
    public void noticesTabShowsTheNoticesAndOpensOne() {
        loginAs("13900000302");
        MyNewsCenterActivity centre = launch(MyNewsCenterActivity.class);
        centre.findViewById(R.id.ggxx_re).performClick();
        ListView list = centre.findViewById(R.id.lv_list);
        // The notices tab must list exactly as many rows as the server holds notices.
        waitFor(() -> rows(list) == server.common.notices.size());

        tapRow(list, 0);
        // Peeking leaves the intent in place for next() below, so the title extra can be read
        // before the detail launches.
        Intent open = org.robolectric.Shadows.shadowOf(centre).peekNextStartedActivity();
        assertEquals("船舶认证流程更新", open.getStringExtra("title"));
        MyNewsDetailActivity notice = next(centre, MyNewsDetailActivity.class);
        assertTrue(texts(notice).contains("船舶认证流程更新"));
        assertTrue(texts(notice).contains("2026-12-10 10:00:00"));
    }

    @Test
    public void shipThatIsGoneIsRefusedWithTheServersTip() {
        JSONObject user = loginAs("13900000303");
        // No ship with sid 9399 was added, so the ship page's lookup is refused by the server.
        orderMessage(user.getString("uid"), 9399);
        MyNewsCenterActivity centre = launch(MyNewsCenterActivity.class);
        ListView list = centre.findViewById(R.id.lv_list);
        waitFor(() -> rows(list) == 1);
        tapRow(list, 0);
        MyOrderNewDetailActivity detail = next(centre, MyOrderNewDetailActivity.class);
        detail.findViewById(R.id.tv_ship).performClick();
        OrderShipDetailActivity shipPage = next(detail, OrderShipDetailActivity.class);
        // The wait needs a dialog that is showing and contains the server's tip text; the ship
        // page itself must then show none of the ship's fields.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("船只不存在"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(!texts(shipPage).contains("前置"));
        // Tapping the tip's button must dismiss the dialog.
        tip.findViewById(R.id.tip_ibt).performClick();
        waitFor(() -> !tip.isShowing());
    }
}
