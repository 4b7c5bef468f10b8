package cn.sydazo.columbus.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.bank.ui.AddBankActivity;
import cn.sydazo.columbus.bank.ui.MyBankList;
import cn.sydazo.columbus.bank.ui.UpdateBankActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My cards, adding a card and editing one, through their own screens. */
public class BankTest extends AppTest {

    /**
     * The logged-in user; its uid ties seeded cards to the app's session.
     */
    private JSONObject user;

    @Before
    public void logIn() {
        user = loginAs("13600000001");
        // The common config as the start screen stores it: bank types with names and logos.
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
        // Without this, cards left by earlier tests would show in the list and break the
        // empty-store check.
        server.banks.cards.values().removeIf(card -> card.getString("uid").equals(user.getString("uid")));
    }

    private JSONObject card(String cardno, int bankid, String branch) {
        JSONObject fields = new JSONObject();
        fields.put("cardno", cardno);
        fields.put("name", "张船东");
        fields.put("bankid", bankid);
        fields.put("branch", branch);
        return server.banks.add(user.getString("uid"), fields);
    }

    /**
     * With isCheck the list opens the editor for a tapped row; without it, tapping hands the card
     * back as the result, as the first test shows.
     */
    private static MyBankList myCards(boolean fromMeTab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBankList.class);
        if (fromMeTab) {
            intent.putExtra("isCheck", true);
        }
        return launch(MyBankList.class, intent);
    }

    /**
     * Sets the field text directly, as typing would, without going through a keyboard.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the shared ExceptionTips dialog is showing, then returns its message text.
     */
    private static String tip() {
        waitFor(() -> ExceptionTips.dialog != null && ExceptionTips.dialog.isShowing());
        return ((TextView) ExceptionTips.dialog.findViewById(R.id.tv_tip_text)).getText().toString();
    }

    @Test
    public void myCardsShowsEachCardAndInPickModeHandsTheTappedOneBack() {
        card("6222020200112233445", 1, "南京江北支行");
        JSONObject second = card("6225880011223344", 6, "芜湖分行");
        MyBankList list = myCards(false);
        waitFor(() -> texts(list).contains("6225880011223344"));
        // Bank names come from the common config by bankid: 1 shows as 中国工商银行 and 6 as 招商银行.
        assertTrue(texts(list).contains("中国工商银行"));
        assertTrue(texts(list).contains("招商银行"));

        ListView rows = list.findViewById(R.id.bank_list);
        // Rows keep the order the cards were added in, so position 1 is the second card.
        rows.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The picked card goes back as its id and its number.
        assertEquals(second.getIntValue("id"), shadowOf(list).getResultIntent().getIntExtra("id", 0));
        assertEquals("6225880011223344", shadowOf(list).getResultIntent().getStringExtra("card"));
    }

    @Test
    public void addACardFromTheListWithItsBankFromThePicker() {
        // The add screen is opened here from the list in isCheck mode, through its add row.
        MyBankList list = myCards(true);
        list.findViewById(R.id.rl_add).performClick();
        Intent toAdd = nextIntent(list);
        AddBankActivity add = launch(AddBankActivity.class, toAdd);

        add.findViewById(R.id.et_select_bank).performClick();
        // The bank picker is a PopupWindow, so it is found as the application's latest popup, not
        // through the activity.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView banks = picker.getContentView().findViewById(R.id.tv_context);
        waitFor(() -> texts(picker.getContentView()).contains("招商银行"));
        // Position 5 is 招商银行, which is stored below as bankid 6.
        banks.performItemClick(null, 5, 5);
        waitFor(() -> text(add, R.id.et_select_bank).equals("招商银行"));
        assertFalse(picker.isShowing());
        type(add, R.id.et_num, "6225880099887766");
        type(add, R.id.et_p_name, "张船东");
        type(add, R.id.et_branch, "芜湖分行");
        add.findViewById(R.id.bt_sure).performClick();

        waitFor(add::isFinishing);
        JSONObject stored = server.banks.cards.get(shadowOf(add).getResultIntent().getIntExtra("id", 0));
        assertEquals("6225880099887766", stored.getString("cardno"));
        assertEquals(6, stored.getIntValue("bankid"));
        assertEquals("芜湖分行", stored.getString("branch"));
        // Returning the add screen's result to the list makes it load again and show the new
        // number.
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> texts(list).contains("6225880099887766"));
    }

    @Test
    public void addingACardWithoutABankIsRefusedBeforeSending() {
        // No bank is picked, so the bank check must fail before any request goes out.
        AddBankActivity add = launch(AddBankActivity.class);
        type(add, R.id.et_num, "6225880099887766");
        type(add, R.id.et_p_name, "张船东");
        type(add, R.id.et_branch, "芜湖分行");
        add.findViewById(R.id.bt_sure).performClick();

        assertEquals("请选择开户银行", tip());
        // A short wait gives any request or closing time to happen before checking that neither
        // did.
        pass(200);
        assertFalse(add.isFinishing());
        assertTrue(server.banks.cards.values().stream().noneMatch(c -> c.getString("uid").equals(user.getString("uid"))));
    }

    @Test
    public void editACardFromTheListAndTheListShowsTheChange() {
        JSONObject card = card("6222020200112233445", 1, "南京江北支行");
        MyBankList list = myCards(true);
        waitFor(() -> texts(list).contains("6222020200112233445"));
        ((ListView) list.findViewById(R.id.bank_list)).performItemClick(null, 0, 0);
        Intent toEdit = nextIntent(list);
        assertEquals(card.getIntValue("id"), toEdit.getIntExtra("cardId", 0));
        UpdateBankActivity edit = launch(UpdateBankActivity.class, toEdit);

        // The editor fetches the card by its id asynchronously, so the fields fill in after
        // launch.
        waitFor(() -> text(edit, R.id.et_num).equals("6222020200112233445"));
        assertEquals("中国工商银行", text(edit, R.id.et_select_bank));
        assertEquals("南京江北支行", text(edit, R.id.et_branch));
        type(edit, R.id.et_num, "6222020200998877665");
        type(edit, R.id.et_branch, "南京浦口支行");
        edit.findViewById(R.id.bt_sure).performClick();

        waitFor(edit::isFinishing);
        assertEquals("6222020200998877665", card.getString("cardno"));
        assertEquals("南京浦口支行", card.getString("branch"));
        assertEquals(1, card.getIntValue("bankid"));
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> texts(list).contains("6222020200998877665"));
    }

    @Test
    public void aCardInUseCannotBeChanged() {
        JSONObject card = card("6222020200112233445", 1, "南京江北支行");
        // Status 1 marks the card as in use, which the editor must refuse to change.
        card.put("status", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateBankActivity.class);
        intent.putExtra("cardId", card.getIntValue("id"));
        intent.putExtra("bankId", 1);
        UpdateBankActivity edit = launch(UpdateBankActivity.class, intent);
        waitFor(() -> text(edit, R.id.et_num).equals("6222020200112233445"));

        edit.findViewById(R.id.bt_sure).performClick();
        assertEquals("该银行卡已认证，不支持更新", tip());
        pass(200);
        assertFalse(edit.isFinishing());
        // The refused save leaves the stored branch as it was.
        assertEquals("南京江北支行", card.getString("branch"));
    }
}
