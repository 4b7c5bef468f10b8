/*
 * Builds the tab screen's ship dialogs on a bare host activity and drives them with clicks,
 * touch-downs and list picks. The first test chains four binding dialogs that share one org.json
 * form, and walks them from the name step through the ship and info steps to the state step. It
 * then checks the values each step wrote into that form. The second test gives a ship tag dialog
 * one ship taken from the server's data and checks that the chosen sealing and routes are saved on
 * the server.
 */
package cn.sydazo.columbus.myship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.TipCallback;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.view.AddShipInfoDialog;
import cn.sydazo.columbus.common.view.AddShipStateDialog;
import cn.sydazo.columbus.common.view.RealNameDialog;
import cn.sydazo.columbus.common.view.ShipAddDialog;
import cn.sydazo.columbus.common.view.ShipTagTipDialog;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tab screen's ship dialogs, built as UserInfoActivity builds them (that screen is tested on
 * its own): the binding steps and the ship tag dialog.
 */
public class AddShipDialogsTest extends AppTest {

    private Activity host;

    @Before
    public void host() {
        // The server's common config goes into UserPrefs before any dialog is built, and one plain
        // Activity hosts all the dialogs of a test.
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void touch(Dialog dialog, int id) {
        // Sends only ACTION_DOWN at point 1,1, with no ACTION_UP, for fields that open their
        // picker on touch instead of on click.
        long now = SystemClock.uptimeMillis();
        dialog.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static void pickItem(int position) {
        // Picks a row in the newest AlertDialog, which is the list that the last touch opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void bindingStepsFillTheShipFormOneStepAfterAnother() throws Exception {
        org.json.JSONObject form = new org.json.JSONObject();
        // Both callbacks are empty; no step in this test checks them.
        TipCallback callback = new TipCallback() {
            public void tipMessage(String errMsg) {
            }

            public void callBack(Object... ob) {
            }
        };
        // As UserInfoActivity.showShipBindingSteps chains them.
        AddShipStateDialog.AddShipStateBuilder first = new AddShipStateDialog.AddShipStateBuilder(host, form, callback);
        first.create();
        AddShipInfoDialog.AddShipInfoBuilder third = new AddShipInfoDialog.AddShipInfoBuilder(host, first.getDialogSelf(), form);
        third.create();
        ShipAddDialog.ShipAddDialogBuilder second = new ShipAddDialog.ShipAddDialogBuilder(host, third.getDialogSelf(), form);
        second.create();
        RealNameDialog.RealNameDialogBuilder fourth = new RealNameDialog.RealNameDialogBuilder(host, second.getDialogSelf(), form);
        fourth.create();
        first.setLastStep(third.getDialogSelf());
        third.setLastStep(second.getDialogSelf());
        second.setLastStep(fourth.getDialogSelf());
        // The name step, built by fourth, is the first one shown; after it come ship (second),
        // info (third) and state (first).
        fourth.showDialog();

        Dialog name = fourth.getDialogSelf();
        type(name, R.id.et_name, "王");
        name.findViewById(R.id.bt_next).performClick();
        // A one-character name is refused with a toast, and the step stays in place.
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "王船东");
        name.findViewById(R.id.bt_next).performClick();

        Dialog ship = second.getDialogSelf();
        assertTrue(ship.isShowing());
        type(ship, R.id.et_shipName, "苏货6071");
        type(ship, R.id.et_weight, "1500");
        type(ship, R.id.et_width, "12");
        type(ship, R.id.et_length, "70");
        touch(ship, R.id.et_stype);
        // Item 0 gives category 1 in the form.
        pickItem(0); // 散货船
        ship.findViewById(R.id.bt_qz).performClick();
        ship.findViewById(R.id.bt_next).performClick();

        Dialog info = third.getDialogSelf();
        assertTrue(info.isShowing());
        touch(info, R.id.et_shipLine);
        pickItem(2); // 珠江水系
        touch(info, R.id.et_insurance);
        // Item 0 is stored in the form as insid 1.
        pickItem(0);
        touch(info, R.id.et_fcsb);
        pickItem(0); // 帆布篷
        touch(info, R.id.et_jzsj);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 6 is July and the form gets 2012-07-09.
        date.updateDate(2012, 6, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        info.findViewById(R.id.bt_next).performClick();

        assertTrue(first.getDialogSelf().isShowing());
        assertEquals("王船东", form.getString("name"));
        assertEquals("苏货6071", form.getString("no"));
        assertEquals(1, form.getInt("category"));
        assertEquals(1500, form.getInt("tonnage"));
        assertEquals(1, form.getInt("cabtype"));
        assertEquals("70", form.getString("length"));
        // Item 2 of the route list is stored as route id 3, one above its position.
        assertEquals(3, form.getJSONArray("shipline").getInt(0));
        assertEquals(1, form.getInt("insid"));
        // The first cover item is stored as sealed 1.
        assertEquals(1, form.getInt("sealed"));
        assertEquals("2012-07-09", form.getString("launchdate").substring(0, 10));
    }

    @Test
    public void shipTagDialogStoresTheSealingAndTheRoutes() {
        JSONObject user = loginAs("13900006081");
        // The ship starts with sealing 0 and no routes, so anything stored later must have come
        // from this dialog.
        JSONObject stored = MyShipTest.ship(user, 6081, "苏货6081");
        stored.put("sealed", 0);
        stored.put("shipline", new com.alibaba.fastjson.JSONArray());
        ShipTagTipDialog.Builder builder = new ShipTagTipDialog.Builder(host);
        Dialog dialog = builder.create();
        List<MyShipingInfo> ships = new ArrayList<>();
        // The dialog gets the ship as a MyShipingInfo parsed from the server's JSON, the same form
        // the screen would get.
        ships.add(JSON.parseObject(stored.toJSONString(), MyShipingInfo.class));
        builder.setArrMyships(ships);
        dialog.show();

        ListView sealing = (ListView) dialog.findViewById(R.id.lv_sealList);
        // A real row view is built from the adapter and passed to the click; row 1 is saved as
        // sealed 2, and choosing it shows the routes part of the dialog.
        sealing.performItemClick(sealing.getAdapter().getView(1, null, sealing), 1, 0); // 钢质舱盖
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_ship_two).getVisibility());
        dialog.findViewById(R.id.tv_shipLine1).performClick();
        pickRoute(0); // 长江干线
        dialog.findViewById(R.id.tv_adShipLined).performClick();
        pickRoute(4); // 赣江
        dialog.findViewById(R.id.bt_add).performClick();

        // The save reaches the server asynchronously, so the sealing value is awaited.
        waitFor(() -> server.ships.bySid("6081").getIntValue("sealed") == 2);
        // Route items 0 and 4 are saved as ids 1 and 5, each one above its position.
        assertEquals("[1,5]", server.ships.bySid("6081").getJSONArray("shipline").toJSONString());
        waitFor(() -> "您已成功添加常跑航线等信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void pickRoute(int position) {
        // The route list is in the newest dialog, the popup that the last route field opened; a
        // built row view is passed as the clicked item.
        ListView routes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_listview);
        routes.performItemClick(routes.getAdapter().getView(position, null, routes), position, 0);
    }
}
