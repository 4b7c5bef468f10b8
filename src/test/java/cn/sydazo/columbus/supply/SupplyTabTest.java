package cn.sydazo.columbus.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.user.personal.ui.OriginFragment;
import cn.sydazo.columbus.user.personal.ui.SupplyFragemnt;
import cn.sydazo.columbus.user.personal.ui.WeightFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The supply tab: the list loads, the filter tabs narrow it, wrong weights are refused. */
public class SupplyTabTest extends SupplyTestBase {

    private SupplyFragemnt tab;

    private Fragment shown() {
        return tab.getActivity().getSupportFragmentManager().findFragmentById(
                ((android.view.View) tab.getView().findViewById(R.id.supply_fragment)).getId());
    }

    /** The cargo names of the list rows now shown. */
    private List<String> rows() {
        XListView list = (XListView) shown().getView().findViewById(R.id.supply_list);
        ListAdapter adapter = list.getAdapter() == null ? null
                : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            TextView name = row == null ? null : (TextView) row.findViewById(R.id.tv_name);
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

        // origin: 江苏 → 南京
        tab.getView().findViewById(R.id.origin).performClick();
        waitFor(() -> shown() instanceof OriginFragment && shown().getView() != null);
        GridView places = (GridView) shown().getView().findViewById(R.id.origin_list);
        clickItem(places, 1);
        clickItem(places, 0);
        shown().getView().findViewById(R.id.supply_sourse).performClick();
        waitFor(() -> rows().equals(List.of("钢材")));
        assertEquals("南京", ((TextView) tab.getView().findViewById(R.id.hy_origin_txt)).getText().toString());

        // "all" clears the origin; then a weight range of 1000 to 3000 t (随船 cargo always fits)
        tab.getView().findViewById(R.id.origin).performClick();
        waitFor(() -> shown() instanceof OriginFragment && shown().getView() != null);
        shown().getView().findViewById(R.id.supply_sourse).performClick();
        waitFor(() -> rows().size() == 4);
        tab.getView().findViewById(R.id.weight).performClick();
        waitFor(() -> shown() instanceof WeightFragment && shown().getView() != null);
        ((EditText) shown().getView().findViewById(R.id.edit_weightmin)).setText("1000");
        ((EditText) shown().getView().findViewById(R.id.edit_weightmax)).setText("3000");
        ((Button) shown().getView().findViewById(R.id.btn_weight)).performClick();
        waitFor(() -> rows().equals(List.of("煤炭", "粮食", "砂石")));
        assertEquals("重量已选", ((TextView) tab.getView().findViewById(R.id.hy_weight_txt)).getText().toString());
    }

    @Test
    public void weightRangeUpsideDownIsRefused() {
        tab = host(new SupplyFragemnt());
        waitFor(() -> rows().size() == 4);
        tab.getView().findViewById(R.id.weight).performClick();
        waitFor(() -> shown() instanceof WeightFragment && shown().getView() != null);
        ((EditText) shown().getView().findViewById(R.id.edit_weightmin)).setText("3000");
        ((EditText) shown().getView().findViewById(R.id.edit_weightmax)).setText("1000");
        shown().getView().findViewById(R.id.btn_weight).performClick();
        pass(300);
        assertTrue(latestTip(), latestTip().contains("重量上限要大于重量下限！"));
        assertTrue(shown() instanceof WeightFragment);
        assertEquals("重量", ((TextView) tab.getView().findViewById(R.id.hy_weight_txt)).getText().toString());
    }
}
