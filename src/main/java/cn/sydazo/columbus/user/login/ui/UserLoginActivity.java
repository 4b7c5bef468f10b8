/*
 * Login screen. It checks the phone number and password, posts them to the login endpoint, and
 * leaves the rest of the flow to LoginCallback, UserInfoCallback and DeviceRegisterCallback. Those
 * callbacks reach back through package-level members: phoneInput for tips, handler for result
 * codes, and loadUserInfo and registerDevice for follow-up requests. The phone value stored by
 * validateInput is reused to build the profile URL. When the flow ends, the handler forwards
 * finishMessage to the static mainHandler, if one is set, and closes this screen.
 */
package cn.sydazo.columbus.user.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.autohideime.AutoHideIMEWrapper;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.config.AppConstants;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.pull.UmengPushService;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.tools.Md5Util;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;

import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 用户登录界面
 */
public class UserLoginActivity extends BaseActivity {

    /**
     * Package-visible so LoginCallback can place error tips beside it. onResume fills it from a
     * "phoneNum" extra.
     */
    EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerLink;
    private TextView forgotPasswordLink;
    private ImageView passwordToggle;

    /**
     * Last values read by validateInput. phone also forms the profile path in loadUserInfo.
     */
    private String phone;
    private String password;

    /**
     * Null until initData runs, so no request can be sent before then.
     */
    private ApiRequester network = null;
    /**
     * Callbacks post result codes to this handler: 6 and 11 from the login and device replies, and
     * 1 and 9 from UserInfoCallback.
     */
    Handler handler = new LoginActivityHandler(this);

    /**
     * Code sent to mainHandler when LoginActivityHandler receives message 6.
     */
    static int finishMessage = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById in initViews finds these views only once this layout is set.
        setContentView(R.layout.user_login_activity);
        AutoHideIMEWrapper.wrap(this);
        super.onCreate(savedInstanceState);
        AppActivityManager.instance().onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityManager.instance().onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the current intent, which onNewIntent keeps up to date. A number passed as
        // "phoneNum" fills the phone field, and CommonUtils.setSelectPosition is then applied to
        // the password field.
        String phone = getIntent().getStringExtra("phoneNum");
        if (phone != null) {
            phoneInput.setText(phone);
            CommonUtils.setSelectPosition(passwordInput);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would keep returning the intent that first
        // started this activity.
        setIntent(intent);
    }

    @Override
    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.user_name);
        passwordInput = (EditText) findViewById(R.id.user_pwd);
        registerLink = (TextView) findViewById(R.id.registered_user);
        forgotPasswordLink = (TextView) findViewById(R.id.forgot_password);
        loginButton = (Button) findViewById(R.id.login);
        passwordToggle = (ImageView) findViewById(R.id.iv_xsmm);

        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void initData() {
        network = ApiRequester.newInstance(this);
    }

    @Override
    protected void initListeners() {
        registerLink.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        // A tag of true means the password is currently masked. onViewClick casts this tag to
        // Boolean, so it must be set before the first click.
        passwordToggle.setTag(true);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xsmm: {
                // When masked, the password is shown with HideReturnsTransformationMethod, the tag
                // flips to false and the icon changes. The else branch reverses all three.
                if ((Boolean) passwordToggle.getTag()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setTag(false);
                    passwordToggle.setImageResource(R.drawable.xsmm_white);
                    CommonUtils.setSelectPosition(passwordInput);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setTag(true);
                    passwordToggle.setImageResource(R.drawable.ycmm_white);
                    CommonUtils.setSelectPosition(passwordInput);
                }
                break;
            }
            case R.id.login: {
                // Nothing is sent unless validateInput passes; that call also stores phone and
                // password for this request.
                if (validateInput()) {
                    DialogHelper.showProgressDialog(this, "正在登录，请稍后...");
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("mobile", phone);
                        // The password is sent as its MD5 hash and usertype is fixed to "c". If a
                        // put fails, the exception is only printed and the request still goes out
                        // with whatever was added.
                        obj.put("password", Md5Util.md5(password));
                        obj.put("usertype", "c");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    network.RequestNetwork("/api/v1/user/login", obj, AppConstants.DEFAULT_HEADERS, new LoginCallback(this));
                }
                break;
            }
            case R.id.registered_user: {
                startActivity(new Intent(this, RegisteredActivity.class));
                break;
            }
            case R.id.forgot_password: {
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Returning true marks the back key's key-up as handled here. Every other key
                // returns false without calling super.
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * 开启友盟推送并向服务器注册设备信息.
     */
    final void registerDevice() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setPushIntentServiceClass(UmengPushService.class);
        // The uid and token are read back from UserPrefs, so LoginCallback stores them before
        // calling this method.
        String device_token = UserPrefs.getDeviceToken();
        String userId = UserPrefs.getUSER_KEY();
        JSONObject obj = new JSONObject();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("token", UserPrefs.getUSER_TOKEN());
        try {
            // uid is sent as a number. A non-numeric stored id makes parseInt throw
            // NumberFormatException, which the catch only prints, and the request is then sent
            // without uid. dtype is always 2.
            obj.put("uid", Integer.parseInt(userId));
            obj.put("dtoken", device_token);
            obj.put("dtype", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        network.RequestNetwork("/api/v1/common/device/registry", obj, headers, new DeviceRegisterCallback(this));
    }

    /**
     * 手机号码以及密码验证
     *
     * @return 输入内容是否正确的标志
     */
    private boolean validateInput() {
        boolean success = false;

        if (phoneInput != null && passwordInput != null) {
            phone = phoneInput.getText().toString();
            password = passwordInput.getText().toString();

            // Checks run in order and only the first failure is toasted: empty phone, wrong
            // format, empty password, then password length.
            if (phone.isEmpty()) {
                ToastUtils.TextToast(this, "请输入手机号", ToastUtils.DURATION_SHORT);
            } else if (!Pattern.compile("^[1][0-9]{10}$").matcher(phone).matches()) {
                ToastUtils.TextToast(this, "请输入正确的手机号", ToastUtils.DURATION_SHORT);
            } else if (password.isEmpty()) {
                ToastUtils.TextToast(this, "请输入密码", ToastUtils.DURATION_SHORT);
            } else if (password.length() < 6 || password.length() > 20)
                ToastUtils.TextToast(this, "密码不符合要求，请重新输入", ToastUtils.DURATION_SHORT);
            else {
                // Reached only with a password of 6 to 20 characters inclusive: lengths 6 and 20
                // pass, while 5 and 21 fail the length check.
                success = true;
            }
        }

        // If either field is null, nothing is read and false is returned.
        return success;
    }

    public void loadUserInfo(String token) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("token", token);
        // Sends a GET to a path built from the last validated phone, for example
        // "/api/v1/user/13800000000", with the new token as a header. UserInfoCallback stores the
        // result.
        network.RequestNetworkGet("/api/v1/user/" + phone, headers, new UserInfoCallback(this));
    }

    void sendHandlerMessage(int path) {
        // Does nothing while the static mainHandler is null.
        if (UserLoginActivity.mainHandler != null) {
            UserLoginActivity.mainHandler.sendEmptyMessage(path);
        }
    }

    public static Handler mainHandler = null;
    private static String pageIndexKey = "pageIndex";
}
