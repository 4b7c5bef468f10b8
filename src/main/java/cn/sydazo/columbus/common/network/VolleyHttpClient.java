/*
 * Builds Volley GET, POST and PUT requests with a 20-second timeout and one retry, queues them on
 * a single RequestQueue, and routes results to a ResponseCallback. Success text is cached in
 * AppConstants.cachedText and then passed to handleResponse. HTTP 401 is signalled through the
 * static mainHandler along with a toast, and other failures go to handleException.
 */
package cn.sydazo.columbus.common.network;

import android.content.Context;
import android.os.Handler;

import cn.sydazo.columbus.common.config.AppConstants;
import cn.sydazo.columbus.common.tools.ToastUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http连接
 */
public class VolleyHttpClient {

	/**
	 * While null, a 401 reply shows no toast, sends no message and calls no callback.
	 */
	public static Handler mainHandler = null;
	
	private RequestQueue requestQueue = null;

	Context appContext = null;

	VolleyHttpClient(Context context) {
		super();
		// ApiRequester keeps one client, so all requests share this queue and its worker threads.
		requestQueue = Volley.newRequestQueue(context);
		appContext = context;
	}

	public void httpPost(String url, JSONObject params, ResponseCallback callback)
			throws JSONException {

		// Calls without headers get a fresh map, since the request writes its headers into it.
		httpPost(url, params, new HashMap<String, String>(), callback);
	}

	public void httpPost(String url, JSONObject params, Map<String, String> headers,
			ResponseCallback callback) throws JSONException {


		JsonPostRequest request = new JsonPostRequest(VolleyHttpClient.this, url, params,
				new VolleyResponseListener(callback), new VolleyErrorListener(VolleyHttpClient.this, callback), headers);
		// 20000 ms timeout, one retry, backoff 1: the retry's timeout grows by 20000 × 1, to 40000
		// ms.
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));

		requestQueue.add(request);

	}

	public void httpGet(String url, ResponseCallback callback) throws JSONException {
		httpGet(url, new HashMap<String, String>(), callback);
	}
	/**
	 * Volley method 2 is PUT; retry policy and queueing match httpPost.
	 */
	public void httpPut(String url, JSONObject params, Map<String, String> headers,
			ResponseCallback callback) throws JSONException {
		// 2 = PUT
		JsonPutRequest request = new JsonPutRequest(VolleyHttpClient.this,2,url, params,
				new VolleyResponseListener(callback), new VolleyErrorListener(VolleyHttpClient.this, callback), headers);
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
		requestQueue.add(request);
	}
	public void httpGet(String url, Map<String, String> headers, ResponseCallback callback)
			throws JSONException {

		// A null body makes Volley send GET.
		JsonGetRequest request = new JsonGetRequest(VolleyHttpClient.this, url, null,
				new VolleyResponseListener(callback), new VolleyErrorListener(VolleyHttpClient.this, callback),headers);
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
		requestQueue.add(request);
	}

	private static class VolleyResponseListener<T> implements Response.Listener<T> {
		private ResponseCallback callback;
		public VolleyResponseListener(ResponseCallback callback) {
			super();
			this.callback = callback;
		}

		@Override
		public void onResponse(T response) {
			// Every success overwrites this shared static text, so it holds only the latest
			// response.
			AppConstants.cachedText = response.toString();
			// Volley delivers listener calls on the main thread, so the callback may update the
			// UI.
			callback.handleResponse(AppConstants.cachedText);
		}
	}

	private static class VolleyErrorListener implements Response.ErrorListener {

		private VolleyHttpClient client;
		private ResponseCallback callback;

		public VolleyErrorListener(VolleyHttpClient client, ResponseCallback callback) {
			super();
			this.client= client;
			this.callback = callback;

		}

		@Override
		public void onErrorResponse(VolleyError error) {

			// With an HTTP reply, 401 goes to the handler and any other code goes to
			// handleException with the body; without one, as on a timeout, handleException gets
			// 503 and a fixed message.
			if (error != null & error.networkResponse != null) {
				if (error.networkResponse.statusCode == HttpStatus.SC_UNAUTHORIZED) {
					if (VolleyHttpClient.mainHandler != null) {
						// Sends message 9999 and shows a re-login toast; the callback is not
						// called for a 401.
						VolleyHttpClient.mainHandler.sendEmptyMessage(9999);
						ToastUtils.TextToast(client.appContext, "登录已失效，请重新登录",
								ToastUtils.DURATION_SHORT);
					}
				} else {
					// Decodes the body with the platform default charset, which is UTF-8 on
					// Android.
					String errorStr = new String(error.networkResponse.data);

					this.callback.handleException(error.networkResponse.statusCode, errorStr);
				}
			} else {
				this.callback.handleException(
						HttpStatus.SC_SERVICE_UNAVAILABLE,
						"网络连接失败"
						);
			}
		}
	}
}
