/*
 * Drives the supply tab, SupplyFragemnt, whose filter buttons swap child fragments into its
 * supply_fragment container: origin, region, weight and date pickers, and the list itself. shown()
 * returns whichever child holds that container, so every step waits until the expected fragment
 * type has a view before touching it. rows() reads the cargo names of the list currently shown.
 * Each filter's effect is checked by comparing the whole list against the seeded supplies. The
 * date test adds one extra supply and removes it in a finally block.
 */
package cn.sydazo.columbus.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.user.datepicker.DateFragmentNew;
import cn.sydazo.columbus.user.datepicker.WheelView;
import cn.sydazo.columbus.user.personal.ui.OriginFragment;
import cn.sydazo.columbus.user.personal.ui.RegionFilteringFragment;
import cn.sydazo.columbus.user.personal.ui.SupplyFragemnt;
import cn.sydazo.columbus.user.personal.ui.WeightFragment;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The supply tab: the list loads, the filter tabs narrow it, wrong weights are refused. */
public class SupplyTabTest extends SupplyTestBase {

    private SupplyFragemnt tab;

    private Fragment shown() {
        // Robolectric's findFragmentById returns the fragment most recently added to the container
        // with this id, which is the child now on show.
        return tab.getActivity().getSupportFragmentManager().findFragmentById(
                ((android.view.View) tab.getView().findViewById(R.id.supply_fragment)).getId());
    }

    /** The cargo names of the list rows now shown (and the text of a tip row). */
    private List<String> rows() {
        XListView list = (XListView) shown().getView().findViewById(R.id.supply_list);
        ListAdapter adapter = list.getAdapter() == null ? null
                : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            // A row that is itself a TextView is the no-match tip row. Other rows give their
            // tv_name, and rows without one are skipped.
            TextView name = row instanceof TextView ? (TextView) row : row == null ? null : (TextView) row.findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void filtersNarrowTheList() {
        tab = host(new SupplyFragemnt());
        waitFor(() -> rows().size() == 4);
        assertEquals(List.of("煤炭", "粮食", "钢材", "砂石"), rows());
        // another app's broadcast of a filter action changes nothing
        tab.getActivity().sendBroadcast(new android.content.Intent("cn.sydazo.supplu_origin").putExtra("origin", "南京"));
        pass(300);
        assertEquals("出发地", ((TextView) tab.getView().findViewById(R.id.hy_origin_txt)).getText().toString());
        assertEquals(4, rows().size());

        // origin: 江苏 → 南京
        tab.getView().findViewById(R.id.origin).performClick();
        waitFor(() -> shown() instanceof OriginFragment && shown().getView() != null);
        GridView places = (GridView) shown().getView().findViewById(R.id.origin_list);
        // The first tap opens the province, the second picks a city in it; only 钢材 loads there.
        clickItem(places, 1);
        clickItem(places, 0);
        shown().getView().findViewById(R.id.supply_sourse).performClick();
        waitFor(() -> rows().equals(List.of("钢材")));
        assertEquals("南京", ((TextView) tab.getView().findViewById(R.id.hy_origin_txt)).getText().toString());

        // "all" clears the origin; then a weight range of 1000 to 3000 t (随船 cargo always fits)
        tab.getView().findViewById(R.id.origin).performClick();
        waitFor(() -> shown() instanceof OriginFragment && shown().getView() != null);
        // Confirming without a pick clears the origin filter and brings back all four rows.
        shown().getView().findViewById(R.id.supply_sourse).performClick();
        waitFor(() -> rows().size() == 4);

        // destination: the region 长江下游, then "all" again
        tab.getView().findViewById(R.id.destination).performClick();
        waitFor(() -> shown() instanceof RegionFilteringFragment && shown().getView() != null);
        GridView regions = (GridView) shown().getView().findViewById(R.id.origin_list);
        clickItem(regions, 0);
        // the picked row's view, recycled for another region, shows that one unpicked
        View recycled = regions.getAdapter().getView(1, regions.getAdapter().getView(0, null, regions), regions);
        assertEquals(android.graphics.Color.BLACK, ((TextView) recycled.findViewById(R.id.origon_item_name)).getCurrentTextColor());
        shown().getView().findViewById(R.id.supply_sourse).performClick();
        // The region filter drops 钢材 and keeps the other three in their original order.
        waitFor(() -> rows().equals(List.of("煤炭", "粮食", "砂石")));
        tab.getView().findViewById(R.id.destination).performClick();
        waitFor(() -> shown() instanceof RegionFilteringFragment && shown().getView() != null);
        shown().getView().findViewById(R.id.supply_sourse).performClick();
        waitFor(() -> rows().size() == 4);

        tab.getView().findViewById(R.id.weight).performClick();
        // A range of 1000 to 3000 t leaves the same three rows as the region filter did. The tab
        // label then only says that a weight is chosen.
        waitFor(() -> shown() instanceof WeightFragment && shown().getView() != null);
        ((EditText) shown().getView().findViewById(R.id.edit_weightmin)).setText("1000");
        ((EditText) shown().getView().findViewById(R.id.edit_weightmax)).setText("3000");
        ((Button) shown().getView().findViewById(R.id.btn_weight)).performClick();
        waitFor(() -> rows().equals(List.of("煤炭", "粮食", "砂石")));
        assertEquals("重量已选", ((TextView) tab.getView().findViewById(R.id.hy_weight_txt)).getText().toString());
    }

    @Test
    public void aFilterFindingNothingShowsTheTipAndTheOpenSupplies() {
        tab = host(new SupplyFragemnt());
        waitFor(() -> rows().size() == 4);
        // origin: 江苏 → 镇江, where no supply loads
        tab.getView().findViewById(R.id.origin).performClick();
        waitFor(() -> shown() instanceof OriginFragment && shown().getView() != null);
        GridView places = (GridView) shown().getView().findViewById(R.id.origin_list);
        clickItem(places, 1);
        // Index 1 twice: the province, then its second city.
        clickItem(places, 1);
        shown().getView().findViewById(R.id.supply_sourse).performClick();
        // When nothing matches, the list puts the tip row first, then suggested supplies, and 砂石
        // is not among them.
        waitFor(() -> rows().equals(List.of("没有完全符合条件的货源，为您推荐以下货源", "煤炭", "粮食", "钢材")));
        assertEquals("镇江", ((TextView) tab.getView().findViewById(R.id.hy_origin_txt)).getText().toString());
    }

    @Test
    public void deliveryDateFromTheWheels() {
        Calendar day = Calendar.getInstance();
        // Nine days ahead is a date that no seeded supply loads on, so the renamed copy of the
        // first supply is the only row that date can match.
        day.add(Calendar.DATE, 9); // a day no seeded supply loads on
        // Copying into a new LinkedHashMap lets the clone change id, name and btime without
        // touching the seeded entry.
        JSONObject soon = new JSONObject(new java.util.LinkedHashMap<>(server.supplies.all.get(0)));
        soon.put("id", "9901");
        soon.put("name", "化肥");
        soon.put("btime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 08:00:00");
        server.supplies.all.add(soon);
        try {
            tab = host(new SupplyFragemnt());
            waitFor(() -> rows().size() == 5);
            tab.getView().findViewById(R.id.delivery_date).performClick();
            waitFor(() -> shown() instanceof DateFragmentNew && shown().getView() != null);
            // The year wheel counts from 1970, the month wheel from 0 like Calendar.MONTH, and the
            // day wheel from 0 for the 1st. For example, day 5 of month index 2 in year Y sets
            // items Y−1970, 2 and 4.
            View wheels = shown().getView();
            ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 1970);
            ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
            ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
            wheels.findViewById(R.id.date_query).performClick();
            waitFor(() -> rows().equals(List.of("化肥")));
            // The label adds 1 to the month because Calendar months start at 0.
            assertEquals((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日",
                    ((TextView) tab.getView().findViewById(R.id.hy_date_txt)).getText().toString());
        } finally {
            // The shared supplies list is restored even when an assertion fails, so later tests
            // still see four rows.
            server.supplies.all.remove(soon);
        }
    }

    @Test
    public void weightRangeUpsideDownIsRefused() {
        tab = host(new SupplyFragemnt());
        waitFor(() -> rows().size() == 4);
        tab.getView().findViewById(R.id.weight).performClick();
        waitFor(() -> shown() instanceof WeightFragment && shown().getView() != null);
        ((EditText) shown().getView().findViewById(R.id.edit_weightmin)).setText("3000");
        ((EditText) shown().getView().findViewById(R.id.edit_weightmax)).setText("1000");
        // A minimum above the maximum must be refused: a tip shows, the weight fragment stays, and
        // the label keeps its plain text.
        shown().getView().findViewById(R.id.btn_weight).performClick();
        pass(300);
        assertTrue(latestTip(), latestTip().contains("重量上限要大于重量下限！"));
        assertTrue(shown() instanceof WeightFragment);
        assertEquals("重量", ((TextView) tab.getView().findViewById(R.id.hy_weight_txt)).getText().toString());
    }
}
