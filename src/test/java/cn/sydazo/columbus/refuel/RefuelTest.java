/*
 * Drives the refuel screens in Robolectric against the `server` object from the base class. Each
 * test logs in a fresh user, launches a screen, clicks and types into it, and waits with waitFor
 * for asynchronous loads. It then checks both the texts on screen and the records the server
 * holds. Reservations are either made through the form or posted straight to `server.oil`, and
 * later tests read them back through the record and detail screens. The helpers read every adapter
 * row and look up records by the current user's uid, so data left by other tests does not disturb
 * the checks.
 */
package cn.sydazo.columbus.refuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.bank.ui.AddBankActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.community.ui.CommunityGalleryActivity;
import cn.sydazo.columbus.community.util.ImageStorage;
import cn.sydazo.columbus.refuel.model.OilPriceInfo;
import cn.sydazo.columbus.refuel.ui.OilOrderDetailActivity;
import cn.sydazo.columbus.refuel.ui.PreOilOrderDetailActivity;
import cn.sydazo.columbus.refuel.ui.RefuelActivity;
import cn.sydazo.columbus.refuel.ui.RefuelRecordActivity;
import cn.sydazo.columbus.refuel.ui.RefuelReservationActivity;
import cn.sydazo.columbus.user.personal.ui.InspectionCamera;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The refuel screens: stations, reservation, records and the two details. */
public class RefuelTest extends AppTest {

    /**
     * The account logged in for the current test. Its uid picks this test's records out of the
     * shared server stores, and its mobile doubles as a phone number the form accepts.
     */
    private JSONObject user;

    /**
     * Runs before each test. The phone is 139 followed by the low eight decimal digits of
     * nanoTime, zero-padded by %08d: a nanoTime ending in 00012345 gives 13900012345, always
     * eleven digits.
     */
    @Before
    public void start() {
        // A user of its own for each test: the stand-in keeps its state for the whole run.
        user = loginAs(String.format("139%08d", System.nanoTime() % 100000000));
        // What the start screen stores from GET /api/v1/common/configs.
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
    }

    /** The texts of every row the list's adapter holds, shown on screen or not. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is built fresh from the adapter with a null convertView. This includes rows
        // beyond the ListView's laid-out children, and also footer rows the adapter counts.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    private static PopupWindow popup() {
        // Robolectric keeps the most recently shown PopupWindow on the application shadow. The
        // caller must have just opened the popup, or it gets an older one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(PopupWindow popup, int position) {
        // These popups list their choices in a ListView with id tv_context. performItemClick calls
        // its item listener with the given position, as a tap would.
        ListView list = popup.getContentView().findViewById(R.id.tv_context);
        shadowOf(list).performItemClick(position);
    }

    /**
     * Sets the text directly: any TextWatcher fires, but no key events or focus changes happen.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The user's only record in the store, or null. */
    private JSONObject mine(Collection<JSONObject> store) {
        JSONObject found = null;
        for (JSONObject record : store) {
            // A second record with this uid fails the assertion below. So a null result means the
            // user has none, and a non-null one is the only match.
            if (user.getString("uid").equals(record.getString("uid"))) {
                assertEquals(null, found);
                found = record;
            }
        }
        return found;
    }

    /** A reservation at the station's price of the oil type, as a row of the station list names it. */
    private JSONObject reservation(int station, String oilc, String mobile) {
        // Builds the body the reservation form would send and posts it without the UI. The price
        // id ties the reservation to a station row and an oil type code.
        JSONObject body = new JSONObject();
        body.put("id", server.oil.priceId(station, oilc));
        body.put("sname", "长江1号");
        body.put("signer", "王船东");
        body.put("mobile", mobile);
        body.put("amount", 12.5);
        // LocalDate.toString gives yyyy-MM-dd, so this is tomorrow written as yyyy-MM-dd 00:00:00.
        body.put("date", LocalDate.now().plusDays(1) + " 00:00:00");
        body.put("time", 2);
        // Returns the stored reservation; callers read its poid.
        return server.oil.reserve(user, body);
    }

    @Test
    public void stationsFollowOilTypeAndKeyword() {
        RefuelActivity home = launch(RefuelActivity.class);
        ListView list = home.findViewById(R.id.oil_list);
        // The first page loads asynchronously, so the test waits for a known station before
        // checking the default oil type label.
        waitFor(() -> rows(list).contains("九江港加油站"));
        assertTrue(texts(home).contains("0#柴油"));

        home.findViewById(R.id.tv_sno).performClick();
        // Position 3 of the oil-type popup. Afterwards only stations listing that type may remain,
        // and the rows show the per-litre unit.
        pick(popup(), 3);
        waitFor(() -> rows(list).contains("武汉阳逻加油站") && !rows(list).contains("南京长江加油站"));
        assertTrue(texts(home).contains("润滑油"));
        assertTrue(rows(list).contains("元/升"));

        home.findViewById(R.id.tv_sno).performClick();
        // Back to position 0, the default type, before the keyword search. onEditorAction with
        // IME_ACTION_SEARCH acts as pressing the keyboard's search key.
        pick(popup(), 0);
        EditText key = home.findViewById(R.id.et_key);
        key.setText("芜湖");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list).contains("芜湖港加油站") && !rows(list).contains("九江港加油站"));
        assertFalse(rows(list).contains("南京长江加油站"));

        // The list's footer asks for the next page: there is none.
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer, and clicking it asks for the next page. With
        // the keyword applied there is none, so a toast appears and the rows already loaded stay.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor(() -> "没有更多数据...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(list).contains("芜湖港加油站"));
    }

    @Test
    public void reserveFromStationThenRecordsListIt() {
        // Station 1's reservation count before the test. The end of the test checks that one
        // reservation raises it by exactly one.
        int reserved = server.oil.stations.get(1).getIntValue("pcount");
        RefuelActivity home = launch(RefuelActivity.class);
        ListView list = home.findViewById(R.id.oil_list);
        waitFor(() -> rows(list).contains("南京长江加油站"));
        // getChildAt(1) is the second laid-out row, which exists only after layout. Its iv_yy view
        // starts the reservation screen for that row's station.
        list.getChildAt(1).findViewById(R.id.iv_yy).performClick();
        // Robolectric only records startActivity. The test takes the recorded intent and launches
        // the form with it, so the form gets the same extras.
        Intent toReserve = nextIntent(home);
        RefuelReservationActivity reserve = launch(RefuelReservationActivity.class, toReserve);
        // No card is bound yet, so the form prompts to add one.
        waitFor(() -> texts(reserve).contains("请添加银行卡"));
        assertTrue(texts(reserve).contains("南京长江加油站"));

        reserve.findViewById(R.id.rl_bank).performClick();
        Intent bank = nextIntent(reserve);
        assertEquals(AddBankActivity.class.getName(), bank.getComponent().getClassName());
        // Returns what the bank screen would, a card id and number. The form must then show the
        // number.
        shadowOf(reserve).receiveResult(bank, Activity.RESULT_OK,
                new Intent().putExtra("id", 7).putExtra("card", "6222020000001234"));
        waitFor(() -> texts(reserve).contains("6222020000001234"));

        type(reserve, R.id.et_sName, "长江1号");
        type(reserve, R.id.et_pName, "王船东");
        type(reserve, R.id.et_phone, user.getString("mobile"));
        type(reserve, R.id.et_oil_num, "12.5");
        reserve.findViewById(R.id.et_oil_date).performClick();
        ViewGroup calendar = popup().getContentView().findViewById(R.id.popupwindow_calendar);
        // The date field opens a calendar popup. After the helper taps the first open day, the
        // field must hold a yyyy-MM-dd date.
        clickFirstMarkedDay(calendar);
        String date = ((TextView) reserve.findViewById(R.id.et_oil_date)).getText().toString();
        assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2}"));
        reserve.findViewById(R.id.et_oil_time).performClick();
        // Slot position 1 shows as the 12:00-18:00 afternoon label, which the stored ftime later
        // appends to the date.
        pick(popup(), 1);
        waitFor(() -> texts(reserve).contains("下午 12:00-18:00"));

        reserve.findViewById(R.id.bt_add).performClick();
        // The form finishes only after the server accepts, so waiting for isFinishing waits for
        // the request.
        waitFor(reserve::isFinishing);
        JSONObject stored = mine(server.oil.preorders.values());
        assertEquals("12.5", stored.getString("amount"));
        // ftime is the picked date, a space, then the slot label exactly as shown on screen.
        assertEquals(date + " 下午 12:00-18:00", stored.getString("ftime"));
        assertEquals("0#柴油", stored.getString("oil"));
        assertEquals(reserved + 1, server.oil.stations.get(1).getIntValue("pcount"));

        // Passes the reservation's result back to the station screen under the intent that started
        // it. On RESULT_OK the station screen opens the record list, which must show the new
        // reservation with its amount.
        shadowOf(home).receiveResult(toReserve, Activity.RESULT_OK, shadowOf(reserve).getResultIntent());
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        RefuelRecordActivity records = next(home, RefuelRecordActivity.class);
        waitFor(() -> texts(records).contains("南京长江加油站"));
        assertTrue(texts(records).contains("12.5"));
    }

    @Test
    public void reservationRefusesBadPhone() {
        // Starts the form directly, with the station JSON converted to OilPriceInfo as the
        // oilStation extra, bypassing the station list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuelReservationActivity.class);
        intent.putExtra("oilStation", server.oil.stations.get(2).toJavaObject(OilPriceInfo.class));
        RefuelReservationActivity reserve = launch(RefuelReservationActivity.class, intent);
        type(reserve, R.id.et_sName, "长江1号");
        type(reserve, R.id.et_pName, "王船东");
        // Seven digits, so the phone check refuses the form.
        type(reserve, R.id.et_phone, "1390000");
        type(reserve, R.id.et_oil_num, "10");
        reserve.findViewById(R.id.bt_add).performClick();
        // pass(300) lets the UI settle. The message is read from the shared ExceptionTips dialog,
        // not from a toast.
        pass(300);
        assertTrue(texts(ExceptionTips.dialog.getWindow().getDecorView()).contains("请输入正确的手机号"));
        type(reserve, R.id.et_phone, "13900000001");
        // A lone dot is not a number, so the amount check now fails even though the phone is
        // valid.
        type(reserve, R.id.et_oil_num, ".");
        reserve.findViewById(R.id.bt_add).performClick();
        pass(300);
        assertTrue(texts(ExceptionTips.dialog.getWindow().getDecorView()).contains("请输入正确的预加油吨位"));
        // Neither attempt may store a reservation or close the form.
        assertEquals(null, mine(server.oil.preorders.values()));
        assertFalse(reserve.isFinishing());
    }

    @Test
    public void reservationDetailUploadsVoucher() throws Exception {
        // Posts a reservation at station row 3 with oil type code 4. The list and detail must then
        // show that station, the type's name and the litre unit.
        String poid = reservation(3, "4", user.getString("mobile")).getString("poid");
        RefuelRecordActivity records = launch(RefuelRecordActivity.class);
        ListView list = records.findViewById(R.id.refuel_list);
        waitFor(() -> rows(list).contains("武汉阳逻加油站"));
        assertTrue(rows(list).contains("升"));
        // Position 0 is not a record row, since nothing may start. The seeded reservation is at
        // position 1.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(records).getNextStartedActivity());
        shadowOf(list).performItemClick(1);
        PreOilOrderDetailActivity detail = next(records, PreOilOrderDetailActivity.class);
        // The detail shows the reservation number with a P prefix.
        waitFor(() -> texts(detail).contains("P" + poid));
        assertTrue(texts(detail).containsAll(List.of("王船东", "润滑油", "升")));
        assertTrue(texts(detail).contains("自有资金"));

        detail.findViewById(R.id.rl_photo).performClick();
        Intent camera = nextIntent(detail);
        assertEquals(InspectionCamera.class.getName(), camera.getComponent().getClassName());
        // A small 40x30 JPEG is written where the test expects the detail screen to read the
        // inspection photo, because no camera runs under Robolectric.
        File photo = new File(ImageStorage.IMAGE_DIR, "ShipInspection.JPEG");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Result code 301 with null data, after which the test waits for the voucher to reach the
        // server and for the success toast.
        shadowOf(detail).receiveResult(camera, 301, null);
        waitFor(() -> server.oil.vouchers.containsKey(poid) && "凭证上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored voucher field must end with the voucher path for this poid.
        assertTrue(server.oil.preorders.get(poid).getString("voucher").endsWith("/api/v1/oil/voucher/" + poid));
    }

    @Test
    public void orderDetailFromFinishedTab() {
        String poid = reservation(2, "1", user.getString("mobile")).getString("poid");
        // Completes the reservation as an order. The finished tab must then list the last value
        // passed, with a 元 suffix.
        String oid = server.oil.complete(poid, "12", "82560").getString("oid");
        // A loopback address on port 1 is set on both records. Only the string matters here: it
        // must reach the gallery intent unchanged.
        server.oil.preorders.get(poid).put("voucher", "http://127.0.0.1:1/voucher.jpg");
        server.oil.orders.get(oid).put("voucher", "http://127.0.0.1:1/voucher.jpg");
        RefuelRecordActivity records = launch(RefuelRecordActivity.class);
        // Switch to the finished tab before reading the list; the first record row is again at
        // position 1.
        records.findViewById(R.id.rl_finish).performClick();
        ListView list = records.findViewById(R.id.refuel_list);
        waitFor(() -> rows(list).contains("82560元"));
        shadowOf(list).performItemClick(1);
        OilOrderDetailActivity detail = next(records, OilOrderDetailActivity.class);
        waitFor(() -> texts(detail).contains("O" + oid));
        assertTrue(texts(detail).contains("芜湖港加油站"));

        View preOrder = detail.findViewById(R.id.ll_pre_order);
        // The pre-order section starts hidden. Clicking rl_perDetail must fill it with the
        // reservation's P number and amount.
        assertEquals(View.GONE, preOrder.getVisibility());
        detail.findViewById(R.id.rl_perDetail).performClick();
        assertTrue(texts(preOrder).contains("P" + poid));
        assertTrue(texts(preOrder).contains("12.5"));

        // Tapping the voucher image opens the gallery with the order's voucher URL in the urls
        // extra.
        detail.findViewById(R.id.iv_pz).performClick();
        Intent gallery = nextIntent(detail);
        assertEquals(CommunityGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/voucher.jpg", gallery.getStringExtra("urls"));
    }

    /** Clicks the first day the calendar marks as open for reservation (dark text). */
    private static void clickFirstMarkedDay(ViewGroup calendar) {
        // Starts at row 1, skipping the calendar's first child, then scans the day cells row by
        // row, left to right.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                TextView day = (TextView) line.getChildAt(col);
                // Days drawn in #333333 count as open. A cell in any other color is passed over.
                if (day.getCurrentTextColor() == Color.parseColor("#333333")) {
                    day.performClick();
                    return;
                }
            }
        }
        // Fails the test when the popup offers no open day at all.
        throw new AssertionError("no day open for reservation");
    }
}
