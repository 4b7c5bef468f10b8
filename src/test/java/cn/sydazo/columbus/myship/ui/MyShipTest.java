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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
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
        JSONObject ship = new JSONObject();
        ship.put("sid", sid);
        ship.put("id", sid);
        ship.put("uid", user.getString("uid"));
        ship.put("no", no);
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
        JSONArray lines = new JSONArray();
        lines.add(1);
        ship.put("shipline", lines);
        ship.put("certVerified", 0);
        ship.put("shipPicVerified", "0");
        server.ships.all.add(ship);
        return ship;
    }

    @Test
    public void myShipsListsTheUsersShipsAndATapOpensTheDetails() {
        JSONObject user = loginAs("13900006001");
        ship(user, 6001, "苏货6001");
        ship(loginAs("13900006002"), 6002, "皖货6002");
        loginAs("13900006001");
        MyShipping screen = launch(MyShipping.class);
        GridView grid = (GridView) screen.findViewById(R.id.shipping_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("苏货6001", ((TextView) row.findViewById(R.id.myshipping_name)).getText().toString());
        grid.performItemClick(row, 0, 0);
        Intent details = nextIntent(screen);
        assertEquals(ShipsDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(6001, details.getIntExtra("sid", 0));
    }
}
