/*
 * Drives the ship screens under Robolectric against the `server` object of AppTest. Each test logs
 * in a phone number, seeds or reads ships in server.ships, launches a screen, clicks its views,
 * then checks the stored ship JSON and the intents the screen starts. The static ship helper seeds
 * a ship and is reused by ShipPapersTest. pickInDialog covers the list pickers and pickDate covers
 * the date picker. The date picker is a round trip through SlideUpAndDownDate whose result is fed
 * back with receiveResult. The config is stored in UserPrefs before every test, so each launched
 * screen finds it.
 */
package cn.sydazo.columbus.myship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.user.datepicker.SlideUpAndDownDate;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My ships: the list, adding a ship from AddShipping and editing one in ShipsDetails. */
public class MyShipTest extends AppTest {

    @Before
    public void configs() {
        // What the start screen stores from GET /api/v1/common/configs.
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
    }

    /** A ship of the user as the stand-in keeps one after POST /api/v1/business/ship. */
    static JSONObject ship(JSONObject user, int sid, String no) {
        // The map is built here and then added to server.ships.all at the end. The same instance
        // is returned, so a test can remove or change its keys afterwards and the server answers
        // with the changed record.
        JSONObject ship = new JSONObject();
        ship.put("sid", sid);
        // sid and id hold the same number, so a lookup by either key finds this ship.
        ship.put("id", sid);
        ship.put("uid", user.getString("uid"));
        ship.put("no", no);
        // The category is stored as a string, while the other codes are numbers. The add test
        // reads it back with getString and expects "2".
        ship.put("category", "2");
        ship.put("tonnage", 800);
        ship.put("length", 60.5);
        ship.put("width", 10.2);
        ship.put("cabinLength", 40);
        ship.put("cabinWidth", 8);
        ship.put("launchDate", "2015-03-01 00:00:00");
        ship.put("insId", 1);
        ship.put("cabType", 1);
        ship.put("port", "南京");
        ship.put("sealed", 2);
        // shipline is a JSON array of line codes; the seeded ship has one line, code 1.
        JSONArray lines = new JSONArray();
        lines.add(1);
        ship.put("shipline", lines);
        ship.put("certVerified", 0);
        ship.put("shipPicVerified", "0");
        // Only after this add does the ship show up in the list, details and account requests.
        server.ships.all.add(ship);
        return ship;
    }

    @Test
    public void myShipsListsTheUsersShipsAndATapOpensTheDetails() {
        // Owner A is logged in and seeded, then owner B gets a ship of its own. A logs in again so
        // the session belongs to A when MyShipping loads.
        JSONObject user = loginAs("13900006001");
        ship(user, 6001, "苏货6001");
        ship(loginAs("13900006002"), 6002, "皖货6002");
        loginAs("13900006001");
        MyShipping screen = launch(MyShipping.class);
        GridView grid = (GridView) screen.findViewById(R.id.shipping_gridview);
        // A count of exactly 1 proves B's ship is left out of A's list.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // getView with a null convertView builds the first row fresh from the adapter, so its name
        // field can be read without scrolling.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("苏货6001", ((TextView) row.findViewById(R.id.myshipping_name)).getText().toString());
        grid.performItemClick(row, 0, 0);
        Intent details = nextIntent(screen);
        assertEquals(ShipsDetails.class.getName(), details.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails here instead of matching 6001 by
        // chance.
        assertEquals(6001, details.getIntExtra("sid", 0));
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks a row of the picker dialog the screen just opened. */
    private static void pickInDialog(int list, int position) {
        // getLatestDialog returns the last dialog shown, so this must be called right after the
        // click that opens the picker; a later dialog would be read instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) dialog.findViewById(list);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, 0);
    }

    private static String tip() {
        // Every text in the latest dialog's window is joined with spaces, so contains() matches
        // any label of it.
        return String.join(" ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** Opens the screen's date wheel, takes the day it starts on and hands it back; returns that day. */
    private static String pickDate(android.app.Activity screen, int field) {
        // The field click starts SlideUpAndDownDate. nextIntent takes that started intent, and the
        // wheel is launched with it so its result can be matched back to the same request.
        screen.findViewById(field).performClick();
        Intent started = nextIntent(screen);
        SlideUpAndDownDate wheel = launch(SlideUpAndDownDate.class, started);
        wheel.findViewById(R.id.date_query).performClick();
        // The wheel's result code and data are handed back to the screen as if the wheel had
        // returned to it. Without this the screen would never see the chosen day.
        shadowOf(screen).receiveResult(started, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
        String day = ((TextView) screen.findViewById(field)).getText().toString();
        // The wheel opens on today and is confirmed unchanged, so the field must show today in
        // yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), day);
        return day;
    }

    @Test
    public void addShippingRefusesAnIncompleteFormThenAddsTheShip() {
        JSONObject user = loginAs("13900006011");
        AddShipping screen = launch(AddShipping.class);
        // Confirm on an empty form must only raise a toast; the next line checks that nothing
        // reached server.ships.
        screen.findViewById(R.id.Confirm).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertTrue(server.ships.of(user.getString("uid")).isEmpty());

        type(screen, R.id.shiiping_name, "苏货6011");
        type(screen, R.id.add_shiiping_weight, "1200");
        type(screen, R.id.add_shiiping_lengh, "45");
        type(screen, R.id.add_ship_weidh, "9");
        type(screen, R.id.add_shiiping_shiplengh, "68");
        type(screen, R.id.add_shiiping_shipweidh, "11");
        type(screen, R.id.add_shiiping_homeport, "镇江");
        // Each picker is opened by its field and answered by row index. The stored codes are the
        // row index plus one: sealed row 1 becomes 2, and line rows 0 and 1 become [1,2].
        screen.findViewById(R.id.sealed).performClick();
        pickInDialog(R.id.pop_listview, 1); // 钢质舱盖
        screen.findViewById(R.id.tv_shipLine1).performClick();
        pickInDialog(R.id.pop_listview, 0); // 长江干线
        screen.findViewById(R.id.tv_adShipLined).performClick();
        pickInDialog(R.id.pop_listview, 1); // 京杭运河
        screen.findViewById(R.id.tv_hz).performClick();
        // Date, type and insurance not picked: each is asked for in turn and nothing is sent.
        screen.findViewById(R.id.Confirm).performClick();
        // The missing fields are asked for one per Confirm: date first, then type, then insurance.
        // Each is filled just after its prompt so the next one appears.
        assertEquals("请选择建造日期", ShadowToast.getTextOfLatestToast());
        String day = pickDate(screen, R.id.shiiping_date);
        screen.findViewById(R.id.Confirm).performClick();
        assertEquals("请选择船只类型", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.add_shiiping_type).performClick();
        pickInDialog(R.id.pop_listview, 1); // 集装箱船
        screen.findViewById(R.id.Confirm).performClick();
        assertEquals("请选择船只保险", ShadowToast.getTextOfLatestToast());
        // Time is let go by before checking again, so a send started by the third refusal would
        // already have landed.
        pass(300);
        assertTrue(server.ships.of(user.getString("uid")).isEmpty());
        screen.findViewById(R.id.add_shiiping_insurance).performClick();
        pickInDialog(R.id.insurance_listview, 1); // 全损险
        screen.findViewById(R.id.Confirm).performClick();

        // The form is sent only once insurance is picked; a single stored ship is the proof it was
        // sent once.
        waitFor(() -> server.ships.of(user.getString("uid")).size() == 1);
        JSONObject ship = server.ships.of(user.getString("uid")).get(0);
        assertEquals("苏货6011", ship.getString("no"));
        // Type row 1 is stored as category "2", and insurance row 1 as insId 2, following the same
        // index-plus-one rule as the other pickers.
        assertEquals("2", ship.getString("category"));
        assertEquals(1200, ship.getIntValue("tonnage"));
        assertEquals(3, ship.getIntValue("cabType"));
        assertEquals(2, ship.getIntValue("sealed"));
        assertEquals("[1,2]", ship.getJSONArray("shipline").toJSONString());
        assertEquals(2, ship.getIntValue("insId"));
        // The picked day is stored with a midnight time appended.
        assertEquals(day + " 00:00:00", ship.getString("launchDate"));
        // The success text is matched anywhere in the latest dialog, and the dialog may appear
        // after the request returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && tip().contains("新增船只成功"));

        // A fresh MyShipping must list the new ship as its only row.
        MyShipping list = launch(MyShipping.class);
        GridView grid = (GridView) list.findViewById(R.id.shipping_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
    }

    @Test
    public void shipDetailsSavesTheChangesAndShowsThemWhenReopened() {
        JSONObject user = loginAs("13900006021");
        JSONObject stored = ship(user, 6021, "苏货6021");
        // Removing category and launchDate and zeroing insId leaves the details screen with no
        // type, date or insurance. Its three prompts then come up in the same order as in
        // AddShipping.
        stored.remove("category");
        stored.remove("launchDate");
        stored.put("insId", 0);
        // Opened from the me tab, as its one ship.
        UserInfoActivity tabs = launch(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("pageIndex", 0));
        // The click sits inside the condition, so it is repeated on every check until the tab
        // records an activity start.
        waitFor(() -> {
            tabs.findViewById(R.id.myshipping).performClick();
            return shadowOf(tabs).peekNextStartedActivity() != null;
        });
        Intent intent = nextIntent(tabs);
        ShipsDetails screen = launch(ShipsDetails.class, intent);
        EditText tonnage = (EditText) screen.findViewById(R.id.deails_shiiping_weight);
        // The seeded tonnage of 800 appearing shows the details have loaded. Typing before that
        // could be overwritten by the load.
        waitFor(() -> tonnage.getText().toString().equals("800"));
        tonnage.setText("950");
        type(screen, R.id.deails_shiiping_lengh, "42");
        type(screen, R.id.deails_ship_weidh, "8");
        type(screen, R.id.deails_shiiping_shiplengh, "61");
        type(screen, R.id.deails_shiiping_shipweidh, "10");
        screen.findViewById(R.id.ship_details_confirm).performClick();
        assertEquals("请选择建造日期", ShadowToast.getTextOfLatestToast());
        String day = pickDate(screen, R.id.deails_shiiping_date);
        screen.findViewById(R.id.ship_details_confirm).performClick();
        assertEquals("请选择船只类型", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.deails_shiiping_type).performClick();
        // ShipsDetails shows its pickers in its popupWindow field rather than a dialog, so the
        // rows are read from that window's content view.
        ListView types = (ListView) screen.popupWindow.getContentView().findViewById(R.id.pop_listview);
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 0); // 集装箱船
        screen.findViewById(R.id.ship_details_confirm).performClick();
        assertEquals("请选择船只保险", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.deails_shiiping_insurance).performClick();
        PopupWindow popup = screen.popupWindow;
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.insurance_listview);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0); // 全损险
        screen.findViewById(R.id.ship_details_confirm).performClick();
        // Waiting on tonnage 950 means the save has arrived. Only then are the other saved fields
        // compared.
        waitFor(() -> server.ships.bySid("6021").getIntValue("tonnage") == 950);
        assertEquals(2, server.ships.bySid("6021").getIntValue("insId"));
        assertEquals(42, server.ships.bySid("6021").getIntValue("cabinLength"));
        assertEquals("2", server.ships.bySid("6021").getString("category"));
        assertEquals(day + " 00:00:00", server.ships.bySid("6021").getString("launchDate"));

        // The same intent opens a new details screen, which loads the ship again. The weight and
        // insurance label it shows come from what was saved, not from the earlier screen.
        ShipsDetails again = launch(ShipsDetails.class, intent);
        TextView insurance = (TextView) again.findViewById(R.id.deails_shiiping_insurance);
        waitFor(() -> ((EditText) again.findViewById(R.id.deails_shiiping_weight)).getText().toString().equals("950"));
        assertEquals("全损险", insurance.getText().toString());
    }
}
