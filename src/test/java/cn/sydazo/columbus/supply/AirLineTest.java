/*
 * Walks a ship's route screens: the route list, the add form, and the picker screens for origin,
 * destination and the start and end dates. Robolectric only records started activities, so each
 * picker is taken with next, driven, and its result handed back to the form through back. The
 * form's refusals are checked by toast or tip text. An accepted route is checked by the rows the
 * server stores and by the list that loads them. Ships and extra routes are created with helpers
 * from SupplyTestBase.
 */
package cn.sydazo.columbus.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.CalendarPickerView;
import cn.sydazo.columbus.user.personal.ui.AddAirLine;
import cn.sydazo.columbus.user.personal.ui.Destination;
import cn.sydazo.columbus.user.personal.ui.StartLand;
import cn.sydazo.columbus.user.personal.ui.UpdateAirLine;
import cn.sydazo.columbus.user.personal.ui.UpdateShipsEndTime;
import cn.sydazo.columbus.user.personal.ui.UpdateShipsStartTime;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A ship's routes (AddAirLine, opened by intent as registered): list them, add one with UpdateAirLine. */
public class AirLineTest extends SupplyTestBase {

    private static void back(Activity parent, Activity picker) {
        // The picker must have finished. Its result code and intent are then delivered to the
        // parent as the answer to a request aimed at the picker's class.
        assertTrue(picker.isFinishing());
        result(parent, new Intent(parent, picker.getClass()), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Taps the day's cell in the calendar picker of the screen. */
    private static void pickDay(Activity picker, Calendar day) {
        CalendarPickerView calendar = (CalendarPickerView) picker.findViewById(R.id.calendar_view);
        // Months are matched by a title in the form yyyy年MM月, built from the day's own month.
        String title = new SimpleDateFormat("yyyy年MM月").format(day.getTime());
        for (int m = 0; m < calendar.getAdapter().getCount(); m++) {
            // Each month view is built from the adapter, so months not on screen are searched too.
            View month = calendar.getAdapter().getView(m, null, calendar);
            if (!((TextView) month.findViewById(R.id.title)).getText().toString().equals(title)) {
                continue;
            }
            ViewGroup weeks = (ViewGroup) month.findViewById(R.id.calendar_grid);
            for (int w = 0; w < weeks.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) weeks.getChildAt(w);
                for (int d = 0; d < week.getChildCount(); d++) {
                    TextView cell = (TextView) week.getChildAt(d);
                    // Only enabled cells count, so a disabled cell with the same day number is
                    // skipped.
                    if (cell.isEnabled() && cell.getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                        cell.performClick();
                        return;
                    }
                }
            }
        }
        // Fails when the day is in no listed month or is not selectable.
        throw new AssertionError("no cell for " + title + day.get(Calendar.DAY_OF_MONTH));
    }

    private static int routes(AddAirLine airLine) {
        ListView list = (ListView) airLine.findViewById(R.id.list_shipds);
        // -1 means no adapter has been set yet, unlike an empty list's 0. So waitFor(routes == 0)
        // waits until the first load has filled the list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Fills the origin and destination through their pickers. */
    private static void places(UpdateAirLine add) {
        // The origin picker is confirmed with supply_sourse and then returned to the form.
        add.findViewById(R.id.chufadi).performClick();
        StartLand start = next(add, StartLand.class);
        clickItem((GridView) start.findViewById(R.id.origin_list), 5); // 湖北
        clickItem((GridView) start.findViewById(R.id.origin_list), 0); // 武汉
        start.findViewById(R.id.supply_sourse).performClick();
        back(add, start);
        add.findViewById(R.id.mudidi).performClick();
        Destination dest = next(add, Destination.class);
        // The destination picker needs sf clicked before its grid is used; the origin picker does
        // not.
        dest.findViewById(R.id.sf).performClick();
        clickItem((GridView) dest.findViewById(R.id.origin_list), 1); // 江苏
        clickItem((GridView) dest.findViewById(R.id.origin_list), 0); // 南京
        dest.findViewById(R.id.supply_sourse).performClick();
        back(add, dest);
    }

    private UpdateAirLine openAdd(JSONObject ship) {
        // The route list opens from an explicit class name in the app package, with the ship's sid
        // and number as extras.
        Intent intent = new Intent().setClassName("cn.sydazo.columbus", AddAirLine.class.getName())
                .putExtra("shipid", ship.getString("sid")).putExtra("shipname", ship.getString("no"))
                .putExtra("param", "IMMEDIATELY");
        // setup() takes the activity through create, start, resume and visible. next instead
        // follows an intent that was only recorded.
        AddAirLine airLine = Robolectric.buildActivity(AddAirLine.class, intent).setup().get();
        waitFor(() -> routes(airLine) == 0);
        airLine.findViewById(R.id.btn_add_path).performClick();
        UpdateAirLine add = next(airLine, UpdateAirLine.class);
        // The form must show the ship number passed to the list.
        assertEquals(ship.getString("no"), ((TextView) add.findViewById(R.id.airline_ship_name)).getText().toString());
        return add;
    }

    @Test
    public void addARouteAndSeeItListed() {
        JSONObject ship = addShip("鄂货0501");
        UpdateAirLine add = openAdd(ship);
        places(add);
        // Each date picker is confirmed without choosing a day, keeping its default date.
        add.findViewById(R.id.ed_src).performClick();
        UpdateShipsStartTime start = next(add, UpdateShipsStartTime.class);
        start.findViewById(R.id.date_query).performClick();
        back(add, start);
        add.findViewById(R.id.ed_dest).performClick();
        UpdateShipsEndTime end = next(add, UpdateShipsEndTime.class);
        end.findViewById(R.id.date_query).performClick();
        back(add, end);
        ((TextView) add.findViewById(R.id.hope_fee)).setText(".");
        add.findViewById(R.id.save).performClick();
        assertEquals("请输入正确的期望运费", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((TextView) add.findViewById(R.id.hope_fee)).setText("1500");
        add.findViewById(R.id.save).performClick();
        waitFor(add::isFinishing);
        assertEquals(1, server.supplies.shipds.size());
        JSONObject row = server.supplies.shipds.get(0);
        // The pickers' choices must be stored as these src and dest codes, with the fee compared
        // as a float to within 0.01.
        assertEquals(601, row.getIntValue("src"));
        assertEquals(201, row.getIntValue("dest"));
        assertEquals(1500f, row.getFloatValue("fee"), 0.01);

        // A second route list, built with a plain intent, must load the one stored route naming
        // both cities.
        Intent intent = new Intent().putExtra("shipid", ship.getString("sid")).putExtra("shipname", ship.getString("no"));
        AddAirLine airLine = Robolectric.buildActivity(AddAirLine.class, intent).setup().get();
        waitFor(() -> routes(airLine) == 1);
        ListView list = (ListView) airLine.findViewById(R.id.list_shipds);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("武汉"));
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("南京"));
    }

    @Test
    public void startAfterEndIsRefused() {
        UpdateAirLine add = openAdd(addShip("鄂货0502"));
        places(add);
        Calendar day = Calendar.getInstance();
        // Start is today plus 3 days and end is today plus 1 day (3 - 2), so the start comes after
        // the end.
        day.add(Calendar.DATE, 3);
        add.findViewById(R.id.ed_src).performClick();
        UpdateShipsStartTime start = next(add, UpdateShipsStartTime.class);
        pickDay(start, day);
        start.findViewById(R.id.date_query).performClick();
        back(add, start);
        day.add(Calendar.DATE, -2);
        add.findViewById(R.id.ed_dest).performClick();
        UpdateShipsEndTime end = next(add, UpdateShipsEndTime.class);
        pickDay(end, day);
        end.findViewById(R.id.date_query).performClick();
        back(add, end);
        add.findViewById(R.id.save).performClick();
        pass(300);
        // latestTip is also the assertion message, so a failure shows what the tip actually said;
        // the server must store nothing.
        assertTrue(latestTip(), latestTip().contains("起始日期不能大于截止日期"));
        assertTrue(server.supplies.shipds.isEmpty());
    }

    @Test
    public void aSixthRouteIsRefusedAndTheScreenStaysUsable() {
        JSONObject ship = addShip("鄂货0503");
        UpdateAirLine add = openAdd(ship);
        // The form is opened first and five routes are then stored directly, so the limit is
        // reached only when saving.
        for (int i = 0; i < 5; i++) {
            addOpenRoute(ship);
        }
        places(add);
        // Only the end date is chosen; the start keeps its default.
        add.findViewById(R.id.ed_dest).performClick();
        UpdateShipsEndTime end = next(add, UpdateShipsEndTime.class);
        end.findViewById(R.id.date_query).performClick();
        back(add, end);
        add.findViewById(R.id.save).performClick();
        waitFor(() -> latestTip().contains("最多能添加5个船盘信息！"));
        // After the refusal no progress dialog may still be showing. The form stays open and the
        // server still holds five routes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        assertFalse(add.isFinishing());
        assertEquals(5, server.supplies.shipds.size());
    }
}
