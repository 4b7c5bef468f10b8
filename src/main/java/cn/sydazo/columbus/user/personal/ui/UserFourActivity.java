/*
 * Collects the user's name, ID number, bank card number and the bank's reserved phone number,
 * checks only that each meets a minimum length, and posts them as JSON to the personal real-name
 * authentication endpoint. The back control finishes the screen, and the submit button runs
 * submit, which shows a progress dialog and hands the reply to RealNameAuthCallback.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.autohideime.AutoHideIMEWrapper;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFourActivity extends BaseActivity{
    RelativeLayout backLayout;
    private Button submitButton;
    private EditText nameInput,idInput,bankInput,phoneInput;
    private ApiRequester apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the keyboard-hiding wrapper are set up before super.onCreate, so any view
        // lookups the superclass triggers find the inflated layout.
        setContentView(R.layout.activity_user_four_params);
        AutoHideIMEWrapper.wrap(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_but);
        submitButton  = (Button) findViewById(R.id.btn_rz);
        nameInput = (EditText) findViewById(R.id.et_name);
        idInput = (EditText) findViewById(R.id.et_id);
        bankInput = (EditText) findViewById(R.id.et_bank);
        phoneInput = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    protected void initData() {
        UserPrefs.newInstance(this);
        apiClient = ApiRequester.newInstance(this);
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_but:
                this.finish();
                break;
            case R.id.btn_rz:// 提交实名认证信息
                submit();
                break;
        }
    }

    /**
     * 提交实名认证信息
     */
    private void submit() {
        String name = nameInput.getText().toString();
        String idNo = idInput.getText().toString();
        String bankCardNo = bankInput.getText().toString();
        String reserveMobile = phoneInput.getText().toString();
        // Checks run in form order and stop at the first failure, showing its message anchored to
        // backLayout; lengths are measured after trimming but the untrimmed text is sent, so "
        // 123456789012345 " passes the 15-character ID check and goes out with its spaces.
        if (name == null || name.trim().length() < 1) {
            ExceptionTips.handlerException(this,"请输入您的真实姓名",backLayout);
            return;
        }

        if (null == idNo || 15 > idNo.trim().length()) {
            ExceptionTips.handlerException(this,"请输入您的真实身份证号码",backLayout);
            return;
        }

        // The bank card needs at least 10 and the phone at least 11 characters; no digit or format
        // check is made, so eleven letters pass.
        if (bankCardNo == null || bankCardNo.trim().length() < 10) {
            ExceptionTips.handlerException(this,"请输入您本人名下的银行卡号码",backLayout);
            return;
        }

        if(reserveMobile == null || reserveMobile.trim().length() < 11){
            ExceptionTips.handlerException(this,"请输入您本人银行卡预留手机号码，并检验是否正确",backLayout);
            return;
        }

        DialogHelper.showProgressDialog(this, "认证中...");
        UserPrefs.newInstance(this);
        Map<String, String> keyValues = new HashMap<String, String>();
        // These entries are passed as request headers, carrying the stored user token beside the
        // content type.
        keyValues.put("Content-Type","application/json");
        keyValues.put("token", UserPrefs.getUSER_TOKEN());
        JSONObject jo = new JSONObject();
        try {
            jo.put("name",name);
            jo.put("idNo",idNo);
            jo.put("bankCardNo",bankCardNo);
            jo.put("reserveMobile",reserveMobile);
        }catch (JSONException e){
            // If a put fails the error is only printed and the request is still sent with whatever
            // fields were added.
            e.printStackTrace();
        }

        // The same four raw strings are also handed to the callback along with the activity.
        apiClient.RequestNetwork("/api/v1/contract/users/auth/personal", jo,keyValues, new RealNameAuthCallback(UserFourActivity.this,idNo,name,bankCardNo,reserveMobile));
    }
}
