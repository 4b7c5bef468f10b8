package cn.sydazo.columbus.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.user.personal.ui.SupplyCommentsActivity;
import cn.sydazo.columbus.user.personal.ui.SupplyInfoActivity;
import cn.sydazo.columbus.user.personal.ui.SupplyListFragment;

import org.junit.Test;

/** A list row opens the supply's details with its cargo owner; dial; the owner's comments. */
public class SupplyDetailTest extends SupplyTestBase {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the part of the list row at the position (rl_detail or supply_qiangdan). */
    static void clickRow(SupplyListFragment list, int position, int part) {
        XListView listView = (XListView) list.getView().findViewById(R.id.supply_list);
        ListAdapter adapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        View row = adapter.getView(position, null, listView);
        row.findViewById(part).performClick();
    }

    static int rows(SupplyListFragment list) {
        XListView listView = (XListView) list.getView().findViewById(R.id.supply_list);
        return listView.getAdapter() == null ? 0
                : ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void detailsOwnerDialAndComments() {
        addShip(301, "苏货0301");
        addOpenRoute(301);
        SupplyListFragment list = host(new SupplyListFragment());
        waitFor(() -> rows(list) == 4);
        clickRow(list, 2, R.id.rl_detail); // 钢材, the third newest
        SupplyInfoActivity info = opened(list.getActivity(), SupplyInfoActivity.class);
        waitFor(() -> text(info, R.id.supply_name).equals("钢材"));
        assertEquals("HY9001", text(info, R.id.suppu_number));
        assertEquals("江苏", text(info, R.id.raigin_name));
        assertEquals("南京", text(info, R.id.raigin_name_city));
        assertEquals("杭州", text(info, R.id.desc_name_city));
        assertEquals("800 吨", text(info, R.id.weight));
        assertEquals("王建国", text(info, R.id.huozhu_name));
        assertEquals("南京宏达钢铁贸易有限公司", text(info, R.id.gs_name));
        assertEquals("船主评价(3)", text(info, R.id.common_num));
        assertEquals("货主爽快，装货快，结账及时", text(info, R.id.common_text));

        info.findViewById(R.id.tell_phone).performClick();
        Intent dial = nextIntent(info);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000501", dial.getData().toString());

        info.findViewById(R.id.tv_comment_more).performClick();
        SupplyCommentsActivity comments = next(info, SupplyCommentsActivity.class);
        XListView commentList = (XListView) comments.findViewById(R.id.lv_commentList);
        waitFor(() -> commentList.getAdapter() != null
                && ((HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter().getCount() == 3);
        View first = ((HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter().getView(0, null, commentList);
        assertTrue(texts(first).contains("李船长"));
        assertTrue(texts(first).contains("2026-12-10"));
    }
}
