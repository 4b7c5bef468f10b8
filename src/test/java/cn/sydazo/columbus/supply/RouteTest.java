/*
 * Exercises a ship's route screen, UpdatelLandView, opened from the goods tab's ship grid. The
 * test picks an origin in StartLand, destinations in Destination and a date in SlideUpAndDownDate,
 * then saves to server.supplies.shipds and reopens the screen. Each picker is a separate activity;
 * back() feeds the picker's result code and intent into the route screen through its shadow, so
 * the screen's result handling runs. openFromGoodsTab sets the ship field that the save assertions
 * read, so each test calls it first.
 */
package cn.sydazo.columbus.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.user.datepicker.SlideUpAndDownDate;
import cn.sydazo.columbus.user.personal.ui.Destination;
import cn.sydazo.columbus.user.personal.ui.FindGoodsFragment;
import cn.sydazo.columbus.user.personal.ui.StartLand;
import cn.sydazo.columbus.user.personal.ui.UpdatelLandView;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The goods tab lists my ships; a ship's route screen picks origin, destinations and date, saves and shows them again. */
public class RouteTest extends SupplyTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands a picker screen's result back to the screen that started it. */
    private static void back(Activity parent, Activity picker) {
        // The picker must have finished itself before its result code and data can be handed back.
        assertTrue(picker.isFinishing());
        // Robolectric's receiveResult matches the started intent by filter equality, which ignores
        // extras. A new intent naming the picker's class is therefore enough to route the result.
        Intent started = new Intent(parent, picker.getClass());
        result(parent, started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static List<String> destinations(UpdatelLandView view) {
        GridView grid = (GridView) view.findViewById(R.id.update_mudidi);
        List<String> names = new ArrayList<>();
        // The adapter null check sits in the loop condition, so an unloaded grid gives an empty
        // list rather than an exception. Each cell is inflated fresh so its tv_name can be read.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private JSONObject ship;

    private UpdatelLandView openFromGoodsTab() {
        // Two ships are added so that tapping grid index 1 proves the route screen receives the
        // second ship. That ship's JSON is kept in ship for the later sid checks.
        addShip("苏货0401");
        ship = addShip("皖货0402");
        FindGoodsFragment goods = host(new FindGoodsFragment());
        GridView ships = (GridView) goods.getView().findViewById(R.id.findgood_gridview);
        waitFor(() -> ships.getAdapter() != null && ships.getAdapter().getCount() == 2);
        assertEquals("皖货0402", ((TextView) ships.getAdapter().getView(1, null, ships)
                .findViewById(R.id.myshipping_name)).getText().toString());
        clickItem(ships, 1);
        UpdatelLandView view = next(goods.getActivity(), UpdatelLandView.class);
        assertEquals("皖货0402", text(view, R.id.land_ship_name));
        // Once the destination grid has an adapter the existing routes have loaded. The origin
        // still shows its placeholder because this ship has no route yet.
        waitFor(() -> ((GridView) view.findViewById(R.id.update_mudidi)).getAdapter() != null); // routes loaded
        assertEquals("+请选择出发地", text(view, R.id.update_chufadi));
        return view;
    }

    @Test
    public void pickSaveAndShowAgain() {
        UpdatelLandView view = openFromGoodsTab();

        view.findViewById(R.id.update_chufadi).performClick();
        StartLand start = next(view, StartLand.class);
        GridView places = (GridView) start.findViewById(R.id.origin_list);
        // A province first, then a city within it; the grid's contents change between the two
        // taps.
        clickItem(places, 1); // 江苏
        clickItem(places, 0); // 南京
        start.findViewById(R.id.supply_sourse).performClick();
        back(view, start);
        assertEquals("南京", text(view, R.id.update_chufadi));

        // Destinations are added in two picker rounds: a region straight from the first list,
        // then, after the sf tap, a province and one of its cities. Each round adds a cell to the
        // route screen's grid.
        view.findViewById(R.id.tv_adMuDiDi).performClick();
        Destination region = next(view, Destination.class);
        clickItem((GridView) region.findViewById(R.id.origin_list), 0); // 长江下游
        region.findViewById(R.id.supply_sourse).performClick();
        back(view, region);
        view.findViewById(R.id.tv_adMuDiDi).performClick();
        Destination city = next(view, Destination.class);
        city.findViewById(R.id.sf).performClick();
        clickItem((GridView) city.findViewById(R.id.origin_list), 2); // 浙江
        clickItem((GridView) city.findViewById(R.id.origin_list), 0); // 杭州
        city.findViewById(R.id.supply_sourse).performClick();
        back(view, city);
        assertEquals(List.of("长江下游", "杭州"), destinations(view));

        view.findViewById(R.id.update_ed_src).performClick();
        SlideUpAndDownDate date = next(view, SlideUpAndDownDate.class);
        date.findViewById(R.id.date_query).performClick();
        back(view, date);
        // The date picker is confirmed without turning its wheels, so the chosen date is today, in
        // the format the screen shows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(view, R.id.update_ed_src));

        ((EditText) view.findViewById(R.id.update_note)).setText("两舱可装");
        view.findViewById(R.id.update_save).performClick();
        // The screen finishes after saving. Each destination becomes its own shipds row.
        waitFor(view::isFinishing);
        List<String> stored = new ArrayList<>();
        // Every stored row shares the sid, mode r, origin 201 and today's midnight as btime. Only
        // dest differs, and the rows follow the pick order: the region's code first, then the
        // city's.
        for (JSONObject row : server.supplies.shipds) {
            assertEquals(ship.getString("sid"), row.getString("sid"));
            assertEquals("r", row.getString("mode"));
            assertEquals(201, row.getIntValue("src"));
            assertEquals(today + " 00:00:00", row.getString("btime"));
            stored.add(row.getString("dest"));
        }
        assertEquals(List.of("9001", "301"), stored);

        // A second instance built from the same intent must load origin, date, note and both
        // destinations again from the server.
        UpdatelLandView again = Robolectric.buildActivity(UpdatelLandView.class, nextIntentOf(view)).setup().get();
        waitFor(() -> ((GridView) again.findViewById(R.id.update_mudidi)).getAdapter() != null);
        assertEquals("南京", text(again, R.id.update_chufadi));
        assertEquals(today, text(again, R.id.update_ed_src));
        assertEquals("两舱可装", text(again, R.id.update_note));
        assertEquals(List.of("长江下游", "杭州"), destinations(again));
        // Tapping a destination cell removes it from the grid.
        clickItem((GridView) again.findViewById(R.id.update_mudidi), 0); // a tap removes one
        assertEquals(List.of("杭州"), destinations(again));
    }

    /** The route screen's own intent, to open it again as the goods tab did. */
    private static Intent nextIntentOf(UpdatelLandView view) {
        return view.getIntent();
    }

    @Test
    public void duplicateAndMissingDestinationAreRefused() {
        UpdatelLandView view = openFromGoodsTab();
        // cties lists the destination codes already picked, each followed by a comma. Picking that
        // region again must be refused with a tip, and the picker must stay open.
        Intent destination = new Intent(view, Destination.class).putExtra("cties", "9001,");
        Destination again = Robolectric.buildActivity(Destination.class, destination).setup().get();
        clickItem((GridView) again.findViewById(R.id.origin_list), 0); // 长江下游 once more
        again.findViewById(R.id.supply_sourse).performClick();
        assertTrue(latestTip(), latestTip().contains("您已选择长江下游，请重新选择"));
        assertTrue(!again.isFinishing());

        // Origin and date are filled in so that the missing destination is the only thing left for
        // save to refuse.
        view.findViewById(R.id.update_chufadi).performClick();
        StartLand start = next(view, StartLand.class);
        clickItem((GridView) start.findViewById(R.id.origin_list), 1);
        clickItem((GridView) start.findViewById(R.id.origin_list), 0);
        start.findViewById(R.id.supply_sourse).performClick();
        back(view, start);
        view.findViewById(R.id.update_ed_src).performClick();
        SlideUpAndDownDate date = next(view, SlideUpAndDownDate.class);
        date.findViewById(R.id.date_query).performClick();
        back(view, date);
        view.findViewById(R.id.update_save).performClick();
        // A fixed pause is used instead of waitFor, because the expected outcome is that nothing
        // changes: the screen stays and shipds stays empty.
        pass(300);
        assertTrue(latestTip(), latestTip().contains("请选择目的地"));
        assertTrue(server.supplies.shipds.isEmpty());
    }
}
