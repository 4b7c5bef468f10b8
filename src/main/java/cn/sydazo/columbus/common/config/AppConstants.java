package cn.sydazo.columbus.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量
 */
public class AppConstants {

	/** 最近一次请求返回的内容 */
	public static String cachedText;

	/** 不带用户信息的请求头 */
	public static Map<String, String> DEFAULT_HEADERS = new HashMap<String, String>();
}
