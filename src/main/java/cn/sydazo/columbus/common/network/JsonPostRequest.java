/*
 * Volley JSON request for POST calls. Each time Volley asks for headers, it fills the caller's map
 * with the content type and with user key, token and app id, version and channel read from
 * UserPrefs. It treats an HTTP 201 reply as an error.
 */
package cn.sydazo.columbus.common.network;

import cn.sydazo.columbus.common.config.UserPrefs;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

class JsonPostRequest extends JsonObjectRequest{
	
	final VolleyHttpClient client;
	
	/**
	 * Mutated in place by getHeaders; VolleyHttpClient passes a fresh HashMap for calls made
	 * without headers.
	 */
	private final Map headers;

	JsonPostRequest(VolleyHttpClient client, String url, JSONObject object,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Map headers) {

		// The method follows from the body: a non-null params object gives POST, and a null one
		// would make this a GET.
		super(url, object, listener, errorListener);
		this.client = client;
		this.headers = headers;

	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		if (response.statusCode == HttpStatus.SC_CREATED) {
			// Routes 201 to VolleyErrorListener, which calls handleException with code 201 and the
			// body text.
			return Response.error(new VolleyError(response));
		}

		return super.parseNetworkResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		headers.put("Content-Type", "application/json");
		UserPrefs.newInstance(client.appContext);
		headers.put("uid", UserPrefs.getUSER_KEY()); 
		headers.put("token", UserPrefs.getUSER_TOKEN()); 
		headers.put("App-Id", UserPrefs.getCommonDataAppId());
		headers.put("App-Version", UserPrefs.getCommonDataVersion());
		headers.put("App-Channel", UserPrefs.getUmengChannel());

		return headers;
	}
}
