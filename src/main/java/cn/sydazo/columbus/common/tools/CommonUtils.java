/*
 * Static helpers shared across the app: network and service checks, phone-number and login-state
 * tests, routing of a push message's JSON into activity launches, list-driven navigation for ships
 * and supply items, category-to-drawable mapping, and small formatting, bitmap and stream-closing
 * helpers. Most methods stand alone. go_news_detail calls isBackgroundRunning to choose between
 * starting a two-activity stack and starting the package's launch intent. isNotNetworkAvailable
 * negates isNetworkAvailable, and setCategoryTag sends every case through
 * setBackgroundFromResource. The directory constants are resolved once, when the class
 * initializes, from the storage state at that moment.
 */
package cn.sydazo.columbus.common.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.main.model.NewDetail;
import cn.sydazo.columbus.main.ui.MyNewsCenterActivity;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.SupplyModel;
import cn.sydazo.columbus.user.personal.ui.SupplyInfoActivity;
import cn.sydazo.columbus.user.personal.ui.UpdatelLandView;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSON;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有app 的公用的方法
 * 
 * 
 */
public class CommonUtils {

	/**
	 * Returns true when no network is connected or connecting, which includes the case where the
	 * connectivity service is absent.
	 */
	public static boolean isNotNetworkAvailable(Context context) {

		return !isNetworkAvailable(context);
	}

	/**
	 * 将 txt的 光标放到最后
	 * 
	 * @param pwd
	 *            输入的文本框
	 */
	public static void setSelectPosition(EditText pwd) {
		// An empty field puts the cursor at 0; otherwise it goes to the text length, so for "abc"
		// it lands after the third character and typing continues at the end.
		String s = pwd.getText().toString();
		if (s == null || s.length() < 1) {

			pwd.setSelection(0);
		} else {
			pwd.setSelection(s.length());
		}

	}

	/**
	 * 检测 服务是否 在运行 中
	 * 
	 * @param context
	 * @param serviceName
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		// Only the first 30 entries the system returns are examined, so a matching service beyond
		// them is reported as not running.
		ActivityManager mgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> info = mgr
				.getRunningServices(30);

		if (info.size() > 0) {
			for (int i = 0; i < info.size(); i++) {
				// A match needs both the package "cn.sydazo.columbus" and a class name equal to
				// serviceName character for character, so serviceName must be the fully qualified
				// class name.
				if (info.get(i).service.getPackageName().equals(
						"cn.sydazo.columbus")) {
					if (info.get(i).service.getClassName().equals(serviceName)) {
						return true;
					}
				}

			}
			return false;
		}
		return false;
	}

	// 判断网络是否可用
	public static boolean isNetworkAvailable(Context context) {
		// flag stays false when the connectivity manager or its network array is null. It becomes
		// true at the first network that is connected or still connecting, so a network that is
		// only connecting already counts as available.
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] active_network_info = cm.getAllNetworkInfo();

			if (active_network_info != null) {
				for (int i = 0; i < active_network_info.length; ++i) {
					if (active_network_info[i].getState() == NetworkInfo.State.CONNECTED
							|| active_network_info[i].getState() == NetworkInfo.State.CONNECTING) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	public static final String APP_NAME = "Columbus";
	public static final String DATA_DIR = Environment.getDataDirectory()
			.getAbsolutePath() + "/" + APP_NAME;
	public static final String SD_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ APP_NAME;
	/**
	 * Chosen once at class load. Static fields initialize in textual order, so DATA_DIR and SD_DIR
	 * are already set when this line reads them. Mounting or unmounting storage later does not
	 * change ROOT_DIR.
	 */
	public static final String ROOT_DIR = CommonUtils.existSDcard() ? SD_DIR
			: DATA_DIR;
	/**
	 * Ends with a slash so a file name can be appended directly.
	 */
	public static final String IMAGES_DIR = ROOT_DIR + "/Images/";

	/**
	 * True only when the external storage state equals MEDIA_MOUNTED exactly; a read-only mount
	 * reports MEDIA_MOUNTED_READ_ONLY and so gives false.
	 */
	public static boolean existSDcard() {
		// 使用常量而不是使用字符串
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断 手机号码是否 合格
	 * 
	 * @param tel
	 * @return
	 */
	public static boolean isAccord(String tel) {
		Pattern p = null;
		// 验证手机号
		p = Pattern.compile("^[1][34587][0-9]{9}$");
		// The whole string must be 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
		// digits. A string starting "12", one of 10 digits, or one with spaces or a prefix fails.
		if (p.matcher(tel).matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断App 是否在前台运行
	 * @param context
	 * @return
	 */
	public static boolean isBackgroundRunning(Context context) {
		
		// Returns true only when this app's own process is found at IMPORTANCE_FOREGROUND. A
		// process at any other importance, or no matching process, gives false. go_news_detail
		// uses a true result to build the activity stack directly instead of relaunching the app.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcessInfos = activityManager
				.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcessInfos) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}
	

	/**
	 * content is a JSON message, and null or empty content does nothing. Message types 2, 4, 6, 9
	 * and 10 launch screens. Any other msgtype, including a missing one (optInt gives 0), launches
	 * nothing.
	 */
	public static void go_news_detail(String content, Context context) {
		if (content != null && content.length() > 0) {

			try {
				Bundle mBundle = new Bundle();

				// The same text is parsed twice: org.json reads individual fields, and fastjson
				// maps the whole message into a NewDetail stored under "newInfo". Because the
				// org.json parse comes first, malformed text is caught below before any intent is
				// built.
				JSONObject jObject = new JSONObject(content);
				mBundle.putSerializable("newInfo",
						JSON.parseObject(content, NewDetail.class));

				if (jObject.optInt("msgtype") == 2) {

					// When the app is in the foreground, UserInfoActivity and then
					// MyNewsCenterActivity are started as one stack, so pressing back from the
					// news center returns to the user info screen. The bundle goes only on the
					// second intent.
					if (isBackgroundRunning(context)) {
						Log.e("app在线", "执行到了这一步");
						Intent qIntent1 = new Intent();
						Intent qIntent2 = new Intent();
						qIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent1.setClass(context, UserInfoActivity.class);
						qIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent2.setClass(context, MyNewsCenterActivity.class);

						// Missing keys become 0 through optInt. For type 2, the foreground path
						// does not put msgtype into the bundle, while the background path puts it
						// directly on the launch intent.
						mBundle.putInt("uid", jObject.optInt("uid"));
						mBundle.putInt("id", jObject.optInt("id"));
						mBundle.putInt("status", jObject.optInt("status"));
						mBundle.putInt("guid", jObject.optInt("guid"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						
						qIntent2.putExtras(mBundle);
						
						context.startActivities(new Intent[] { qIntent1,
								qIntent2 });
					} else {
						// Otherwise the package's launch intent starts the app's entry activity
						// carrying the same bundle, and RESET_TASK_IF_NEEDED brings an existing
						// task back to its root state.
						Log.e("app离线", "执行到了这一步");
						// 1/ 启动 App 表示 App 已经离线不在线 了
						Intent launchIntent = context.getPackageManager()
								.getLaunchIntentForPackage("cn.sydazo.columbus");
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						launchIntent.putExtra("msgtype",
								jObject.optInt("msgtype"));

						mBundle.putInt("uid", jObject.optInt("uid"));
						mBundle.putInt("id", jObject.optInt("id"));
						mBundle.putInt("status", jObject.optInt("status"));
						mBundle.putInt("guid", jObject.optInt("guid"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						
						launchIntent.putExtras(mBundle);
						context.startActivity(launchIntent); // 启动程序
					}

				} else if (jObject.optInt("msgtype") == 4) {

					if (isBackgroundRunning(context)) {
						Log.e("app在线", "执行到了这一步");
						Intent qIntent1 = new Intent();
						Intent qIntent2 = new Intent();
						qIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent1.setClass(context, UserInfoActivity.class);

						qIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent2.setClass(context, MyNewsCenterActivity.class);

						// Types 4 and 6 carry uid, oid, sid and msgId. Type 9 drops oid. Type 10
						// carries cid and oid, and adds msgId only on the foreground path.
						mBundle.putInt("msgtype", jObject.optInt("msgtype"));
						mBundle.putInt("uid", jObject.optInt("uid"));
						mBundle.putInt("oid", jObject.optInt("oid"));
						mBundle.putInt("sid", jObject.optInt("sid"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						qIntent2.putExtras(mBundle);
						context.startActivities(new Intent[] { qIntent1,
								qIntent2 });
					} else {
						Log.e("app离线", "执行到了这一步");
						// 1/ 启动 App 表示 App 已经离线不在线 了
						Intent launchIntent = context.getPackageManager()
								.getLaunchIntentForPackage("cn.sydazo.columbus");
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

						mBundle.putInt("msgtype", jObject.optInt("msgtype"));
						mBundle.putInt("uid", jObject.optInt("uid"));
						mBundle.putInt("oid", jObject.optInt("oid"));
						mBundle.putInt("sid", jObject.optInt("sid"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						launchIntent.putExtras(mBundle);
						context.startActivity(launchIntent); // 启动程序

					}

				} else if (jObject.optInt("msgtype") == 6) {

					if (isBackgroundRunning(context)) {
						Log.e("app在线", "执行到了这一步");
						Intent qIntent1 = new Intent();
						Intent qIntent2 = new Intent();
						qIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent1.setClass(context, UserInfoActivity.class);

						qIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent2.setClass(context, MyNewsCenterActivity.class);

						mBundle.putInt("msgtype", jObject.optInt("msgtype"));
						mBundle.putInt("uid", jObject.optInt("uid"));
						mBundle.putInt("oid", jObject.optInt("oid"));
						mBundle.putInt("sid", jObject.optInt("sid"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						qIntent2.putExtras(mBundle);
						context.startActivities(new Intent[] { qIntent1,
								qIntent2 });
					} else {
						Log.e("app离线", "执行到了这一步");
						// 1/ 启动 App 表示 App 已经离线不在线 了
						Intent launchIntent = context.getPackageManager()
								.getLaunchIntentForPackage("cn.sydazo.columbus");
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

						mBundle.putInt("msgtype", jObject.optInt("msgtype"));
						mBundle.putInt("uid", jObject.optInt("uid"));
						mBundle.putInt("oid", jObject.optInt("oid"));
						mBundle.putInt("sid", jObject.optInt("sid"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						launchIntent.putExtras(mBundle);
						context.startActivity(launchIntent); // 启动程序
					}

				} else if (jObject.optInt("msgtype") == 9) {

					if (isBackgroundRunning(context)) {
						Log.e("app在线", "执行到了这一步");
						Intent qIntent1 = new Intent();
						Intent qIntent2 = new Intent();
						qIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent1.setClass(context, UserInfoActivity.class);

						qIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent2.setClass(context, MyNewsCenterActivity.class);

						mBundle.putInt("msgtype", jObject.optInt("msgtype"));
						mBundle.putInt("uid", jObject.optInt("uid"));
						mBundle.putInt("sid", jObject.optInt("sid"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						qIntent2.putExtras(mBundle);
						context.startActivities(new Intent[] { qIntent1,
								qIntent2 });
					} else {

						Log.e("app离线", "执行到了这一步");
						// 1/ 启动 App 表示 App 已经离线不在线 了
						Intent launchIntent = context.getPackageManager()
								.getLaunchIntentForPackage("cn.sydazo.columbus");
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

						mBundle.putInt("msgtype", jObject.optInt("msgtype"));
						mBundle.putInt("uid", jObject.optInt("uid"));
						mBundle.putInt("sid", jObject.optInt("sid"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						launchIntent.putExtras(mBundle);
						context.startActivity(launchIntent); // 启动程序
					}

				} else if (jObject.optInt("msgtype") == 10) {

					if (isBackgroundRunning(context)) {
						Log.e("app在线", "执行到了这一步");
						Intent qIntent1 = new Intent();
						Intent qIntent2 = new Intent();
						qIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent1.setClass(context, UserInfoActivity.class);

						qIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						qIntent2.setClass(context, MyNewsCenterActivity.class);

						mBundle.putInt("msgtype", jObject.optInt("msgtype"));
						mBundle.putInt("msgId", jObject.optInt("msgId"));
						mBundle.putInt("cid", jObject.optInt("cid"));
						mBundle.putInt("oid", jObject.optInt("oid"));
						qIntent2.putExtras(mBundle);

						context.startActivities(new Intent[] { qIntent1,
								qIntent2 });
					} else {
						Log.e("app离线", "执行到了这一步");
						// 1/ 启动 App 表示 App 已经离线不在线 了
						Intent launchIntent = context.getPackageManager()
								.getLaunchIntentForPackage("cn.sydazo.columbus");
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

						mBundle.putInt("msgtype", jObject.optInt("msgtype"));
						mBundle.putInt("cid", jObject.optInt("cid"));
						mBundle.putInt("oid", jObject.optInt("oid"));
						launchIntent.putExtras(mBundle);
						context.startActivity(launchIntent); // 启动程序

					}
				}
			} catch (JSONException e) {
				// Reached only when the org.json constructor rejects the text; the trace is
				// printed and nothing is launched.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取 6位的随机数
	 * 
	 * @return
	 */
	public static String getSixRandomStr() {
		// Each of the six iterations appends one digit from 0 to 9, so the result is always six
		// characters and may start with zero, e.g. "043917". A new Random is created on each call.
		String result = "";
		Random rand = new Random();
		for (int i = 0; i < 6; i++)
			result += rand.nextInt(10);
		return result;
	}

	/**
	 * 跳转到 修改我参与的船的 清单头
	 */

	public static void goToUpdateShip(List<MyShipingInfo> ship, Activity an) {
		// An empty list does nothing. More than one ship sends the UPDATE_SHIP_DETAIL_ACTION
		// broadcast for a receiver to handle. Exactly one ship opens UpdatelLandView directly with
		// that ship's id, number, picture and param "IMMEDIATELY".
		if (ship.size() == 0) {
			return;
		}
		if (ship.size() > 1) {
			an.sendBroadcast(new Intent(
					CommonConfigCache.UPDATE_SHIP_DETAIL_ACTION));

		} else {
			MyShipingInfo mShipingInfo = ship.get(0);
			Intent updateShip = new Intent();
			updateShip.putExtra("shipid", mShipingInfo.getSid());
			updateShip.putExtra("shipname", mShipingInfo.getNo());
			updateShip.putExtra("param", "IMMEDIATELY");
			updateShip.putExtra("photo", mShipingInfo.getShipPic());
			updateShip.setClass(an, UpdatelLandView.class);
			an.startActivity(updateShip);
		}
	}

	public static void subScriptionOrGoDetail(List<SupplyModel> supplyData,
			Message msg, Activity mActivity, View v, SubscriptionCallback callback) {

		// Reads the flag held on UILApplication instead of querying the connectivity service. When
		// it is false, a tip is shown against v and nothing else happens.
		if (!UILApplication.networkAvailable) {
			ExceptionTips.handlerException(mActivity, "网络连接失败,请检查网络", v);
			return;
		}

		// The message data must carry "position", an index into supplyData, and "type". "detail"
		// opens SupplyInfoActivity with the item's id, status and position and a slide animation.
		// Any other type calls the callback only when the item's pstatus is not 1, so items with
		// pstatus 1 are ignored.
		Bundle bundle = msg.getData();
		int position = bundle.getInt("position");
		SupplyModel detail = supplyData.get(position);
		if (bundle.getString("type").equals("detail")) {

			Intent detailIntent = new Intent();
			detailIntent.putExtra("id", detail.getId());
			detailIntent.putExtra("status", detail.getPstatus());// 状态
			detailIntent.putExtra("position", position);
			detailIntent.setClass(mActivity, SupplyInfoActivity.class);
			mActivity.startActivity(detailIntent);
			mActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else if (detail.getPstatus() != 1) {
			callback.subScription(position);
		}

	}

	/**
	 * 得到app 的状态 为真 则正在登录
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isLoading(Context mContext) {
		// newInstance runs before the static getters are read. The result is true only when a
		// non-empty user key is stored and the login status string is anything other than "1".
		UserPrefs.newInstance(mContext);
		return !UserPrefs.getUSER_KEY().equals("")
				&& !UserPrefs.getUSER_LOGIN_STATUS().equals("1");
	}

	
	/**
	 * Implemented by callers of subScriptionOrGoDetail, which passes the position of the chosen
	 * supply item.
	 */
	public static interface SubscriptionCallback {
		void subScription(int position);
	}

	/**
	 * Decodes resid into a full Bitmap and sets it as the view's background rather than its image,
	 * so the ImageView's own image content is untouched.
	 */
	private static void setBackgroundFromResource(ImageView backgroud, int resid,Context mContext) {
		Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), resid);
		BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), mBitmap);
		backgroud.setBackgroundDrawable(drawable);
	}
	
	/**
	 * The cast truncates toward zero, and the leftover fraction picks the format. 3.0f gives "3"
	 * and 3.5f gives "3.5". -2.5f truncates to -2, leaves -0.5 and gives "-2.5". A value beyond
	 * int range saturates in the cast, so 1e10f gives "1.0E10".
	 */
	public static String formatFloat(float num){
        int fanhui = (int) num;
        if(0 == num - fanhui){
            return String.valueOf(fanhui);
        }
        return String.valueOf(num);
    }

	/**
	 * Codes are compared as strings with the literal on the left, so a null or unknown pcategory
	 * falls through to the last drawable instead of throwing.
	 */
	public static void setCategoryTag(ImageView mTagView,
			String pcategory,Context mContext) {
		if ("1".equals(pcategory)) {// 钢材
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_gangcai2x,mContext);
		} else if ("4".equals(pcategory)) {// 粮食
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_liangshi2x,mContext);
		} else if ("5".equals(pcategory)) {// 煤炭
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_meitan2x,mContext);
		} else if ("8".equals(pcategory)) {// 砂石
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_shashi2x,mContext);
		} else if ("10".equals(pcategory)) {// 矿产
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_kuangchan2x,mContext);
		} else if ("11".equals(pcategory)) {// 纸品
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_zhipin2x,mContext);
		} else if ("12".equals(pcategory)) {// 木材
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_mucai2x,mContext);
		} else if ("13".equals(pcategory)) {// 设备
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_shebei2x,mContext);
		} else if ("14".equals(pcategory)) {// 水泥
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_shuini2x,mContext);
		} else if ("15".equals(pcategory)) {// 化肥
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_huafei2x,mContext);
		} else if ("16".equals(pcategory)) {// 石油
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_shiyou2x,mContext);
		} else if ("19".equals(pcategory)) {// 化工
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_huagong2x,mContext);
		} else if ("20".equals(pcategory)) {// 泥土
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_nitu2x,mContext);
		} else if ("21".equals(pcategory)) {// 玻璃
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_boli2x,mContext);
		} else {
			setBackgroundFromResource(mTagView,R.drawable.chuan_index_qita2x,mContext);
		}
	}
	
	/**
	 * Draws content in black at size 50 on a new 400x400 white bitmap, with the text baseline at
	 * (120, 180). Text wider than about 280 pixels runs past the right edge and is cut off.
	 */
	public static  Bitmap  createBitMap(String content) {
		 Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		p.setTextSize(50);
		p.setTypeface(Typeface.DEFAULT);
		p.setColor(Color.BLACK);
		canvas.drawText(content, 120, 180, p);
		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
		canvas.restore();// 恢复
		return bitmap;
	 }

	/** Closes c when it is not null, ignoring a failure to close. */
	public static void closeQuietly(Closeable c) {
		// ImageLoadTask.loadBitmap calls this in its finally block, where the stream is still null
		// if opening the URL failed.
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
