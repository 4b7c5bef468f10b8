/*
 * A common base for the app's screens. It locks portrait orientation, requests a translucent
 * status bar and runs the subclass setup hooks in a fixed order. It also records Umeng analytics
 * on resume and pause, and forwards every click it receives as a listener to onViewClick.
 */
package cn.sydazo.columbus.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.view.LoadingImgDialog;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	private BaseActivity parent;
    public boolean active = true;
    public boolean resumed = false;
	private ApiRequester helper;
    public static LoadingImgDialog loadingDialog;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The hooks run in the order views, data, listeners, so initData and initListeners can
        // rely on views created in initViews.
        initViews();
        initData();
        initListeners();

        // This is assigned after the hooks run. During them, the static field still holds an
        // earlier activity's dialog, or null. Each new activity replaces the dialog for all
        // screens.
        loadingDialog = new LoadingImgDialog(this, R.drawable.plugin_camera_no_pictures);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        resumed = false;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected ApiRequester getHelper() {
		return helper;
	}

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 用户界面点击鼠标时 一些UI响应的事件
     * @param v 被点击的View
     */
    protected abstract void onViewClick(View v);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();
}
