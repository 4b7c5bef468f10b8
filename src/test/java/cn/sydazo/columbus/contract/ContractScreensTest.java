/*
 * Robolectric tests for the contract screens against the stub server's contracts service: the
 * paged list with its pending and signed tabs, the contract page with its PDF download, signing
 * with an SMS code, and drawing a handwritten signature. Each test logs in a fresh user, adds
 * contracts through the stub and launches screens. It then checks both the screen texts and the
 * stub's stored status, codes and stamps. A status of 2 is what the tests treat as signed. A
 * contract added by the stub without a status change starts at status 1 and shows as pending.
 */
package cn.sydazo.columbus.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.tools.handwriting.WritePadActivity;
import cn.sydazo.columbus.user.handwrite.HandWriteActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Contracts list, contract page and download, signing with an SMS code, and the handwritten
 * signature.
 */
public class ContractScreensTest extends AppTest {

    /**
     * The contract screen is opened with `cid` and `title` extras, the same as from the list.
     */
    private static Intent contractIntent(JSONObject contract) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractInfoActivity.class);
        intent.putExtra("cid", contract.getIntValue("id"));
        intent.putExtra("title", contract.getString("title"));
        return intent;
    }

    /**
     * Only contract rows are counted; for example, 12 adapter items with one header and one footer
     * give 10.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void contractsListShowsPendingAndSignedTabsAndOpensAContract() {
        JSONObject user = loginAs("13800000111");
        // Eleven pending contracts fill the first page of 10 and leave one for load more; a
        // twelfth one is added already signed.
        for (int i = 1; i <= 11; i++) {
            server.contracts.addContract(user.getString("uid"), "运输合同" + i, "长江物流");
        }
        server.contracts.addContract(user.getString("uid"), "已签合同", "汉江航运").put("status", 2);
        ContractsActivity list = launch(ContractsActivity.class);
        ListView rowsView = (ListView) list.findViewById(R.id.order_list);
        waitFor(() -> rows(rowsView) == 10);
        assertTrue(texts(list).contains("签署合同"));
        list.onLoadMore();
        waitFor(() -> rows(rowsView) == 11);

        // The signed tab replaces the rows with the single signed contract, whose button shows the
        // view label.
        list.findViewById(R.id.ywc_re).performClick();
        waitFor(() -> texts(list).contains("汉江航运"));
        assertEquals(1, rows(rowsView));
        assertTrue(texts(list).contains("查看合同"));
        assertTrue(texts(list).contains("汉江航运"));

        list.findViewById(R.id.tv_btn).performClick();
        ContractInfoActivity info = next(list, ContractInfoActivity.class);
        waitFor(() -> texts(info).contains("下载合同"));
    }

    @Test
    public void aSignedContractDownloadsItsPdf() throws Exception {
        JSONObject user = loginAs("13800000112");
        JSONObject contract = server.contracts.addContract(user.getString("uid"), "货单合同", "长江物流");
        contract.put("status", 2);
        // External storage is set to mounted so that the download can write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContractInfoActivity info = launch(ContractInfoActivity.class, contractIntent(contract));
        waitFor(() -> texts(info).contains("下载合同"));
        info.findViewById(R.id.bt_oper).performClick();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the contract title under external storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "货单合同.pdf");
        // ISO-8859-1 maps each byte to one character, so the first four bytes can be compared with
        // the PDF magic "%PDF".
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void signingNeedsTheSmsCodeAndThenTheListShowsItSigned() {
        JSONObject user = loginAs("13800000113");
        JSONObject contract = server.contracts.addContract(user.getString("uid"), "运输合同", "长江物流");
        ContractInfoActivity info = launch(ContractInfoActivity.class, contractIntent(contract));
        waitFor(() -> texts(info).contains("确认签署"));
        info.findViewById(R.id.bt_oper).performClick();
        ContractSignerActivity signer = next(info, ContractSignerActivity.class);
        // No stamp yet: the signer shows one drawn from the user's name.
        waitFor(() -> ((ImageView) signer.findViewById(R.id.iv_sign)).getDrawable() != null);

        // The confirm button opens a dialog that shows the user's phone number.
        signer.findViewById(R.id.bt_oper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("13800000113"));
        dialog.findViewById(R.id.bt_code).performClick();
        // The stub keeps issued codes under the key contract id, slash, phone number.
        waitFor(() -> server.contracts.codes.containsKey(contract.getIntValue("id") + "/13800000113"));
        waitFor(() -> texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("秒后重新发送")));

        // A wrong code is refused with the server's message.
        ((EditText) dialog.findViewById(R.id.et_code)).setText("000000x");
        dialog.findViewById(R.id.tv_yes).performClick();
        waitFor(() -> ExceptionTips.dialog != null && ExceptionTips.dialog.isShowing()
                && texts(ExceptionTips.dialog.getWindow().getDecorView()).contains("验证码错误"));
        assertEquals(1, contract.getIntValue("status"));

        // The code the stub issued is read back, so the test does not depend on how codes are
        // made.
        String code = server.contracts.codes.get(contract.getIntValue("id") + "/13800000113");
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        dialog.findViewById(R.id.tv_yes).performClick();
        waitFor(signer::isFinishing);
        // A correct code finishes the signer, and the stub marks the contract signed.
        assertEquals(2, contract.getIntValue("status"));

        // A new list screen, opened on its signed tab, shows the contract with its view label.
        ContractsActivity list = launch(ContractsActivity.class);
        list.findViewById(R.id.ywc_re).performClick();
        waitFor(() -> texts(list).contains("运输合同") && texts(list).contains("查看合同"));
    }

    @Test
    public void handwritingShowsTheSignatureDrawnOnThePad() {
        JSONObject user = loginAs("13800000114");
        HandWriteActivity hand = launch(HandWriteActivity.class);
        hand.findViewById(R.id.iv_sign).performClick();
        // The handwriting screen starts the pad for a result; that intent is launched by hand so
        // that the result can be returned to it later.
        Intent padIntent = shadowOf(hand).getNextStartedActivityForResult().intent;
        WritePadActivity pad = launch(WritePadActivity.class, padIntent);

        // Nothing drawn yet: the pad asks for a signature.
        pad.findViewById(R.id.tablet_ok).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());

        // The drawing view is the first child of the pad's container.
        View paint = ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down, move and up, each 10 ms apart, make a single stroke across the view.
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 140, 40, 0));
        pad.findViewById(R.id.tablet_ok).performClick();
        waitFor(pad::isFinishing);
        // Confirming a drawn signature uploads it to the stub as the user's stamp.
        assertNotNull(server.contracts.stamps.get(user.getString("uid")));
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());

        // The pad's result is handed back to the handwriting screen, which then shows the
        // signature image.
        shadowOf(hand).receiveResult(padIntent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        assertNotNull(((ImageView) hand.findViewById(R.id.iv_sign)).getDrawable());
        assertFalse(server.contracts.stamps.get(user.getString("uid")).length == 0);
    }
}
