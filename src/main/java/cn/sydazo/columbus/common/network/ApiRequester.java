/*
 * Sends calls to the API server by joining SERVER_URL with a path and handing them to one shared
 * VolleyHttpClient. Each method first checks the app-wide network flag; when offline, the callback
 * is told, any progress dialog is dismissed and false is returned. True means only that the
 * request was queued, and the answer arrives later through the callback.
 */
package cn.sydazo.columbus.common.network;

import android.content.Context;

import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.ui.UILApplication;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息请求
 */
public class ApiRequester {

	/**
	 * The base comes from the columbus.server system property with a built-in fallback; paths are
	 * appended with no separator, so each must begin with a slash.
	 */
	private static final String SERVER_URL = System.getProperty("columbus.server", "http://api.freight.example:9000");

	protected static ApiRequester instance = null;

	private Context context = null;
	private VolleyHttpClient volleyClient = null;

	private ApiRequester(Context mContext) {
		context = mContext;
		volleyClient = new VolleyHttpClient(mContext);
	}

	public static synchronized ApiRequester newInstance(Context context) {
		if (instance == null) {

			// Uses the application context so the long-lived singleton and its request queue never
			// hold an Activity.
			instance = new ApiRequester(context.getApplicationContext());
		}

		return instance;
	}

	public boolean RequestNetwork(String urls, JSONObject params, Map<String, String> mp,
			ResponseCallback callback) {

		// checkNetConnection has already invoked the callback's offline hook before the dialog is
		// dismissed.
		if (!checkNetConnection(callback)) {
			DialogHelper.dissmissProgressDialog();
			return false;
		}
		try {
			volleyClient.httpPost(SERVER_URL + urls, params, mp, callback);
			return true;
		} catch (JSONException ex) {

		}
		// Reached only when the client throws JSONException; the callback is not invoked, so false
		// is the caller's only signal.
		return false;
	}
	public boolean RequestNetworkPut(String urls, JSONObject params, Map<String, String> mp,
								  ResponseCallback callback) {

		if (!checkNetConnection(callback)) {
			DialogHelper.dissmissProgressDialog();
			return false;
		}
		try {
			volleyClient.httpPut(SERVER_URL + urls, params, mp, callback);
			return true;
		} catch (JSONException ex) {

		}
		return false;
	}
	
	public boolean RequestNetwork(String urls, JSONObject params, ResponseCallback callback) {

		if (!checkNetConnection(callback)) {
			DialogHelper.dissmissProgressDialog();
			return false;
		}
		try {
			volleyClient.httpPost(SERVER_URL + urls, params, callback);
			return true;
		} catch (JSONException ex) {

		}
		return false;
	}
	
	public boolean RequestNetwork(String urls, ResponseCallback callback) {

		if (!checkNetConnection(callback)) {
			DialogHelper.dissmissProgressDialog();
			return false;
		}
		try {
			volleyClient.httpGet(SERVER_URL + urls, callback);
			return true;
		} catch (JSONException ex) {

		}
		return false;
	}
	public boolean RequestNetworkGet(String urls, Map<String, String> mp, ResponseCallback callback) {

		if (!checkNetConnection(callback)) {
			DialogHelper.dissmissProgressDialog();
			return false;
		}
		try {
			volleyClient.httpGet(SERVER_URL + urls, mp, callback);
			return true;
		} catch (JSONException ex) {

		}
		return false;
	}

	/**
	 * 检测网络连接
	 * 
	 * @param callback
	 * @return
	 */
	public boolean checkNetConnection(ResponseCallback callback) {
		// Reads the static UILApplication.networkAvailable flag; no connectivity probe is made
		// here.
		if (!UILApplication.networkAvailable) {
			callback.checkNetConnection("网络连接失败,请检查网络");
			return false;
		}
		return true;
	}

}
