/*
 * Shows the start screen: a splash bitmap and the app version, then, on a worker thread, requests
 * the common config and the default manifest before sending message 7 to the activity's handler.
 * With a network, ConfigLoadThread issues both requests, starts a 3-second LatchCountdownThread
 * and waits on startLatch. So message 7 goes out only after that timer and two more countDown
 * calls on the latch, and only while mainJumped is false. Without a network, DelayedJumpThread
 * sends message 7 after 3 seconds and NetConnectionChangeReceiver is given the handler. The splash
 * bitmap decoded in setupViews is recycled in onDestroy.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.pull.NetConnectionChangeReceiver;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.community.ui.UILApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class AppStartActivity extends BaseActivity {
    static int splashSeconds = 5;
    static String pageIndexKey = "pageIndex";
    /**
     * 用来放置背景，以后进行回收的场所
     */
    private ImageView backgroundView;

    /**
     * 倒计数的线程锁
     */
    CountDownLatch startLatch = new CountDownLatch(3);

    /**
     * Created in initData; loadCommonConfig and requestManifest call it, so they must run only
     * after initData.
     */
    private ApiRequester requestClient = null;
    private final int reqCodeA = 321234;
    private final int reqCodeB = 98438234;

    /**
     * Sets a floor on the start screen's time: after 3 seconds it adds one countdown to the latch,
     * so ConfigLoadThread waits at least that long even when the other counts arrive sooner. If it
     * is interrupted during the sleep it never counts down.
     */
    private class LatchCountdownThread extends Thread {
        private CountDownLatch latch;

        public LatchCountdownThread(CountDownLatch cl) {
            latch = cl;
        }

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(3000);
                latch.countDown();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    class ConfigLoadThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                loadCommonConfig();
                requestManifest();
                new LatchCountdownThread(startLatch).start();
                // Blocks this worker thread, not the UI, until startLatch reaches zero. The latch
                // starts at 3 and this class counts it down only once, so two countDown calls must
                // come from elsewhere or this wait never ends.
                startLatch.await();
                Log.e("全部执行完毕", "跳入主功能界面");
                if (!mainJumped)
                    handler.sendEmptyMessage(7);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sleeps for delaySeconds and then sends what to the activity's handler; for example,
     * delaySeconds 5 sleeps 5000 ms.
     */
    class DelayedMessageThread extends Thread {
        private Handler handler;
        private int delaySeconds;
        private int what;

        public DelayedMessageThread(Handler handler, int delaySeconds, int what) {
            super();
            this.handler = handler;
            this.delaySeconds = delaySeconds;
            this.what = what;
        }

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(delaySeconds * 1000);
                AppStartActivity.this.handler.sendEmptyMessage(what);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The worker threads in this class never touch views. They only send empty messages to this
     * handler, and an offline start also hands this same instance to NetConnectionChangeReceiver.
     */
    Handler handler = new AppStartHandler(this);

    /**
     * 为true时，配置加载完成后不再发送跳转消息
     */
    boolean mainJumped = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_start);
        setupViews();
        handleViewIntent();
    }

    private void handleViewIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String name = uri.getQueryParameter("name");
            }
        }
    }

    private void setupViews() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tv = (TextView) findViewById(R.id.tv_version);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        // The splash bitmap is decoded only when the layout has the background view; onDestroy
        // checks the same field before it recycles the bitmap.
        if (backgroundView != null) {
            showSplashBackground();
        }
        // The version text keeps the layout's value when the package lookup failed. A versionName
        // of "1.2" shows as "v1.2", and is kept as the App-Version that every request sends.
        if (packageInfo != null) {
            UserPrefs.setCommonDataVersion(packageInfo.versionName);
            tv.setText(String.valueOf("v" + packageInfo.versionName));
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(16);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {

    }

    /**
     * Decodes the drawable into a new bitmap on each call. onDestroy relies on the background
     * being this BitmapDrawable when it casts it and recycles the bitmap.
     */
    private void showSplashBackground() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.qidong);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        backgroundView.setBackgroundDrawable(drawable);
    }

    /**
     * Copies the extras of an offline message start from this activity's intent onto the given
     * intent. setFlags replaces any flags already on that intent with CLEAR_TOP alone. Type 2
     * copies status, id, guid and a String sstatus of "0"; 4 and 6 copy uid, oid and sid; 7 copies
     * uid and id. A missing msgtype reads as 0 and copies nothing.
     */
    protected void copyOfflineExtras(Intent intent) {
        int type = getIntent().getIntExtra("msgtype", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (type == 2) {
            Log.e("离线进入到启动界面，将打开主界面", "进入到这一步了");
            intent.putExtra("status", getIntent().getIntExtra("status", 0));
            intent.putExtra("msgtype", getIntent().getIntExtra("msgtype", 0));
            intent.putExtra("id", getIntent().getIntExtra("id", 0));
            intent.putExtra("guid", getIntent().getIntExtra("guid", 0));
            intent.putExtra("sstatus", "0");
        } else if (type == 4) {
            Log.e("离线进入到启动界面，将打开主界面", "进入到这一步了");
            intent.putExtra("msgtype", getIntent().getIntExtra("msgtype", 0));
            intent.putExtra("uid", getIntent().getIntExtra("uid", 0));
            intent.putExtra("oid", getIntent().getIntExtra("oid", 0));
            intent.putExtra("sid", getIntent().getIntExtra("sid", 0));
        } else if (type == 6) {
            Log.e("离线进入到启动界面，将打开主界面", "进入到这一步了");
            intent.putExtra("msgtype", getIntent().getIntExtra("msgtype", 0));
            intent.putExtra("uid", getIntent().getIntExtra("uid", 0));
            intent.putExtra("oid", getIntent().getIntExtra("oid", 0));
            intent.putExtra("sid", getIntent().getIntExtra("sid", 0));
        } else if (type == 7) {
            Log.e("离线进入到启动界面，将打开主界面", "进入到这一步了");
            intent.putExtra("msgtype", getIntent().getIntExtra("msgtype", 0));
            intent.putExtra("uid", getIntent().getIntExtra("uid", 0));
            intent.putExtra("id", getIntent().getIntExtra("id", 0));

        }
    }

    @Override
    protected void initData() {
        requestClient = ApiRequester.newInstance(this);
        UserPrefs.newInstance(this);

        //检查网络情况
        if (CommonUtils.isNetworkAvailable(this)) {
            // With a network, the requests and the wait before the jump all run off the UI thread.
            new ConfigLoadThread().start();
        } else {
            UILApplication.networkAvailable = false;
            // Offline start: no request is made, and the jump is only timed by DelayedJumpThread.
            NetConnectionChangeReceiver.connectHandler = handler;
            new DelayedJumpThread().start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundView != null) {
            // The background is detached before the bitmap is recycled, so the view never draws a
            // recycled bitmap. The cast holds because showSplashBackground sets a BitmapDrawable
            // whenever backgroundView is non-null.
            BitmapDrawable bd = (BitmapDrawable) backgroundView.getBackground();
            backgroundView.setBackgroundResource(0);
            bd.getBitmap().recycle();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * 请求默认货单
     */
    final void requestManifest() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        // The uid header is added only when the stored user key is non-empty and the login status
        // is anything but "1"; otherwise the default manifest is requested without it.
        if (!UserPrefs.getUSER_KEY().equals("") && !UserPrefs.getUSER_LOGIN_STATUS().equals("1")
                && UserPrefs.getUSER_KEY() != null) {
            headers.put("uid", UserPrefs.getUSER_KEY());
        }
        requestClient.RequestNetworkGet("/api/v1/business/manifests/default", headers,
                new SupplyListResponseHandler(AppStartActivity.this));
    }

    /**
     * 读取基本公共配置
     */
    public void loadCommonConfig() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        // A GET that carries only the JSON content type; the response goes to
        // CommonConfigInitHandler.
        requestClient.RequestNetworkGet("/api/v1/common/configs", headers,
                new CommonConfigInitHandler(this));
    }

    /**
     * Runs when the network comes back during an offline start: it fetches the common config and
     * the default supplies that the offline start skipped. DelayedJumpThread still makes the jump.
     */
    class JumpThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Both requests are only issued here. Unlike ConfigLoadThread, nothing waits on
            // startLatch and no jump message is sent.
            loadCommonConfig();
            requestManifest();
        }
    }

    private class DelayedJumpThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(3000);
                // Sends message 7 after 3 seconds, whatever mainJumped holds. An interrupt during
                // the sleep skips the message.
                handler.sendEmptyMessage(7);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
