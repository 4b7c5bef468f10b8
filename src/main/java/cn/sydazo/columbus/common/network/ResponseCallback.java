/*
 * Caller hooks for one request: raw JSON text on success, an offline message, and HTTP errors,
 * which are ignored unless handleException is overridden.
 */
package cn.sydazo.columbus.common.network;

/**
 * 提供 因request 而响应的操作
 * */
public abstract class ResponseCallback {
	
	public void handleException(int code, String responseText) {
		
	}
	public abstract void checkNetConnection(String responseText);
	public abstract void handleResponse(String responseText);
}
