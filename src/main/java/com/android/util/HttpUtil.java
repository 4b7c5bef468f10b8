/*
 * Sends form POST requests with HttpURLConnection and reads the whole reply as UTF-8 text.
 * Failures of any kind collapse into an empty string: a thrown exception, which is logged, or a
 * status other than 200. The connection is released in the finally block on every path.
 */
package com.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP helper of AppUpdater and GetLocalLonLat.
 */
public class HttpUtil {

	/**
	 * Posts the parameters form-encoded and returns the reply body, or "" when the request fails
	 * or the server answers with an error.
	 */
	public static String MethodPostResponse(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			// Keys and values are URL-encoded as UTF-8 and joined with '&'; for example {a: "x y",
			// b: "1"} becomes "a=x+y&b=1" in the map's order.
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// An '&' goes in only before the second and later pairs, so the body has no
				// leading separator.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Both connecting and each read give up after 10 seconds and land in the catch, which
			// returns "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success; any other status, 201 included, returns "" without
			// reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded only once all have arrived, so a multi-byte character split
			// across two 1024-byte reads still decodes correctly.
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
