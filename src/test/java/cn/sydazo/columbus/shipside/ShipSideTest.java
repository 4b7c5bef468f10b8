/*
 * Drives the dock screens by launching activities, clicking and typing, and checking what they
 * list or start. Every test uses one fixed login and the common config cached before it. Lists are
 * read through their adapters, so off-screen rows and the footer count. Started screens are
 * checked by intent or followed with next. The map test reads the marker and the map's center from
 * the map object the screen set up.
 */
package cn.sydazo.columbus.shipside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.shipside.ui.ShipSideDetailActivity;
import cn.sydazo.columbus.shipside.ui.ShipSideHome;
import cn.sydazo.columbus.shipside.ui.ShipSideLocationActivity;
import cn.sydazo.columbus.shipside.ui.ShipSideSearchActivity;
import cn.sydazo.columbus.user.personal.ui.StartLand;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The dock screens: home, search, detail and the dock on the map. */
public class ShipSideTest extends AppTest {

    @Before
    public void start() {
        // One fixed account; nothing in these tests stores records tied to the user.
        loginAs("13900000009");
        // Caches the common config the screens read, as the start screen does.
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
    }

    /** The texts of every row the list's adapter holds, shown on screen or not. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Rows come fresh from the adapter, so rows not laid out on screen are included.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    private static Intent detailOf(int id) {
        // The detail screen finds its dock by the int extra id.
        return new Intent(RuntimeEnvironment.getApplication(), ShipSideDetailActivity.class).putExtra("id", id);
    }

    @Test
    public void homeShowsBannersAndRecommendedDocks() {
        ShipSideHome home = launch(ShipSideHome.class);
        ListView list = home.findViewById(R.id.ilv_list);
        // The recommended list must include the Wuhu dock and leave out the Wuhan one. The tip
        // line must show the Longtan dock's name.
        waitFor(() -> rows(list).contains("芜湖朱家桥码头"));
        assertTrue(texts(home).contains("南京龙潭码头"));
        assertEquals("南京龙潭码头", ((TextView) home.findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(rows(list).contains("武汉阳逻码头"));

        // Item 1 of the recommended list opens the detail for dock 12.
        shadowOf(list).performItemClick(1);
        assertEquals(12, next(home, ShipSideDetailActivity.class).getIntent().getIntExtra("id", 0));

        // A banner page opens the dock it shows (its picture names the dock).
        ViewGroup pager = home.findViewById(R.id.viewPager);
        // Banner pages appear only after the asynchronous load.
        waitFor(() -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        page.performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The page's tag text decides the expected id: a tag containing longtan means dock 11, and
        // any other means dock 12.
        int dock = page.getTag().toString().contains("longtan") ? 11 : 12;
        assertEquals(dock, next(home, ShipSideDetailActivity.class).getIntent().getIntExtra("id", 0));

        // The more link opens the search screen.
        home.findViewById(R.id.tv_more).performClick();
        next(home, ShipSideSearchActivity.class);
    }

    @Test
    public void searchByKeywordAndLocation() {
        ShipSideSearchActivity search = launch(ShipSideSearchActivity.class);
        ListView list = search.findViewById(R.id.shipside_list);
        waitFor(() -> rows(list).contains("武汉阳逻码头"));

        ((EditText) search.findViewById(R.id.et_key)).setText("南京");
        // Searching with 南京 must show only Nanjing docks.
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(list).contains("南京新生圩码头") && !rows(list).contains("武汉阳逻码头"));
        assertTrue(rows(list).contains("南京龙潭码头"));

        // The location row opens the origin picker StartLand.
        search.findViewById(R.id.rl_search).performClick();
        Intent pick = nextIntent(search);
        assertEquals(StartLand.class.getName(), pick.getComponent().getClassName());
        // Result code 0 (RESULT_CANCELED) is passed, and the test still expects the list to filter
        // by the returned origin.
        shadowOf(search).receiveResult(pick, 0, new Intent().putExtra("origin", "芜湖"));
        waitFor(() -> rows(list).contains("芜湖朱家桥码头") && !rows(list).contains("南京龙潭码头"));
        ListAdapter adapter = list.getAdapter();
        // The footer is the last adapter item; clicking it with a single page of results shows the
        // no-more-data toast.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor(() -> "没有更多数据...".equals(ShadowToast.getTextOfLatestToast()));

        // Item 1 of the filtered list is dock 12.
        shadowOf(list).performItemClick(1);
        assertEquals(12, next(search, ShipSideDetailActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void detailShowsDockAndOpensMap() {
        // Dock 11 must show its capacity, storage text and four tags, with 门机 second.
        ShipSideDetailActivity detail = launch(ShipSideDetailActivity.class, detailOf(11));
        waitFor(() -> texts(detail).contains("南京龙潭码头"));
        assertTrue(texts(detail).contains("40吨"));
        assertTrue(texts(detail).contains("可仓储"));
        GridView tags = detail.findViewById(R.id.gv_tags);
        assertEquals(4, tags.getAdapter().getCount());
        assertEquals("门机", tags.getAdapter().getItem(1));

        TextView description = detail.findViewById(R.id.tv_jj);
        // Each tap on the description toggles its limit between 3 lines and Integer.MAX_VALUE,
        // which means no limit.
        assertEquals(3, description.getMaxLines());
        description.performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        description.performClick();
        assertEquals(3, description.getMaxLines());

        detail.findViewById(R.id.tv_baidu_map).performClick();
        Intent map = nextIntent(detail);
        assertEquals(ShipSideLocationActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates and address go to the map screen as string extras.
        assertEquals("32.1712", map.getStringExtra("latitude"));
        assertEquals("南京市栖霞区龙潭港区", map.getStringExtra("ssAddress"));
    }

    @Test
    public void detailOfUnknownDockIsRefused() {
        launch(ShipSideDetailActivity.class, detailOf(99));
        // An unknown id must raise a toast. Whether the screen closes is not checked.
        waitFor(() -> "码头不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mapPlacesMarkerAtDock() {
        // The extras are strings, in the same form the detail screen sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipSideLocationActivity.class)
                .putExtra("latitude", "32.1712").putExtra("longitude", "118.9235")
                .putExtra("ssName", "南京龙潭码头").putExtra("ssAddress", "南京市栖霞区龙潭港区");
        ShipSideLocationActivity location = launch(ShipSideLocationActivity.class, intent);
        BaiduMap map = ((MapView) location.findViewById(R.id.bmapView)).getMap();
        // The screen must add exactly one marker at the parsed coordinates, to within 1e-9, and
        // center the map on that point.
        assertEquals(1, map.getOverlays().size());
        MarkerOptions marker = map.getOverlays().get(0);
        assertEquals(32.1712, marker.getPosition().latitude, 1e-9);
        assertEquals(118.9235, marker.getPosition().longitude, 1e-9);
        assertEquals(marker.getPosition(), map.getMapStatus().target);
        // The back button finishes the screen.
        location.findViewById(R.id.rl_back).performClick();
        assertTrue(location.isFinishing());
    }
}
