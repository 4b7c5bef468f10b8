/*
 * Keeps the user's session, profile, payment and cached app data in one private SharedPreferences
 * file, each value under a fixed string key. The private constructor sets the static prefs field
 * from the application context. Every static getter and setter reads that field, so newInstance
 * must have run once before any of them is called, or they throw NullPointerException. Getters
 * return a fixed default when a key was never written, and setters write through commit, which
 * blocks the calling thread until the value is stored.
 */
package cn.sydazo.columbus.common.config;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

	/**
	 * Created on the first newInstance call and kept for the life of the process; nothing here
	 * resets it.
	 */
	private static UserPrefs instance = null;

	/**
	 * Name of the preferences file; get/setAPP_CONFIG_FILE_NAME also use this same string as a key
	 * inside the file.
	 */
	private static String prefName = "userInfo";
	/**
	 * These strings are the names stored on disk, so changing one leaves values saved under the
	 * old name unreachable; they are static but not final, so reassigning one redirects every
	 * later read and write of that value.
	 */
	public static String userLoginStatusKey = "userLoginStatus";//用户登录状态：登出/登入
	public static String userFrozenStatusKey = "userFrozenStatus";//用户冻结状态
	public static String userAutoLoginFlagKey = "userAutoLoginFlag";//用户是否自动登录
	public static String userKeyKey = "userKey";//用户key
	public static String userIdKey = "userId";//用户id
	public static String tokenKey = "token";//用户令牌
	public static String userPhoneNumberKey = "userPhoneNumber";//用户手机号码
	public static String userIntegralKey = "userIntegral";//用户积分
	public static String userNameKey = "userName";//用户用户名
	/**
	 * This key and realNameKey below are separate entries, read by getUSER_REAL_NAME and
	 * getReal_Name; writing one leaves the other unchanged.
	 */
	public static String userRealNameKey = "userRealName";//认证中的真实姓名
	public static String realNameKey = "realName";//认证中的真实姓名
	public static String idCardNumKey = "idCardNum";//认证中的证件号码
	public static String userQqKey = "userQQ";
	public static String imageUrlKey = "imageURL";//用户头像url
	public static String cardImageUrlKey = "cardImageURL";//用户名片头像url
	private static String shipImageUrlKey = "shipImageURL";//用户名片船舶图片url
	public static String idVerifiedKey = "id_verified";//用户是否认证
	private static String guidAdjustKey = "guid_adajust";//自适应
	private static String firstLoadKey = "first_load";//第一次加载缓存广告图
	private  static String umengRegKey = "umeng_reg";//友盟推送id
	private  static String reserveMobileKey = "reserveMobile";//用户提现银行卡预留手机
	private static String supplyListKey="supply_list"; //供应列表
	private static String tonrangeKey="Tonrange";
	private static String appIdKey="AppId";
	private static String versionKey="Version";
	private static String btimeKey = "btime";
	private static String deviceTokenKey="device_token";
	private static String umengChannelKey = "umeng_channel";
	private static String locationKey = "Location";//用户位置信息
	private static String advertisementsKey = "advertisements";//广告图类list,key通过type取得
	private static String goodTypeKey = "GoodType";//货物类型
	private static String shipTypeKey = "ShipType";//船舶类型
	private static String insuranceTypeKey = "InsuranceType";//保险类型
	private static String helpUrlKey = "helpUrl";//sit支付流程
	private static String commonConfigKey = "common_config";//公用数据包
	private static String teleNumKey = "tele_num";//电话号码
	private static String teleTypeKey = "tele_type";//电话类型
	private static String userAuthKey = "user_auth";//用户认证信息
	private static String bankNumKey = "bank_num";//银行账号
	private static String unKey = "un";//银联流水号
	
	/**
	 * Shared by every static accessor; stays null until the constructor first assigns it.
	 */
	private static SharedPreferences prefs = null;
	
	private UserPrefs(Context context) {
		// The application context keeps the long-lived singleton from holding an Activity;
		// MODE_PRIVATE limits the file to this app.
		prefs = context.getApplicationContext().getSharedPreferences(prefName,Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two first calls on different threads still build only one instance; later
	 * calls ignore their Context argument and return the first instance.
	 */
	public static synchronized UserPrefs newInstance(Context context) {
		if (instance == null) {
			instance = new UserPrefs(context);
		}
		return instance;
	}

	/** 用户冻结状态 */
	public static String getUSER_FREEZON_STATUS() {
		// A user never marked frozen reads as "0".
		return prefs.getString(userFrozenStatusKey, "0");
	}

	public static void setUSER_FREEZON_STATUS(String userValue) {
		// commit returns whether the write was stored; this setter and most others drop that
		// result, while setAuth returns it.
		prefs.edit().putString(userFrozenStatusKey, userValue).commit();
	}

	/** 用户登录状态 */
	public static String getUSER_LOGIN_STATUS() {
		// An absent login status reads as "1", unlike the "0" default of the frozen and auto-login
		// flags.
		return prefs.getString(userLoginStatusKey, "1");
	}

	public static void setUSER_LOGIN_STATUS(String userValue) {
		prefs.edit().putString(userLoginStatusKey, userValue).commit();
	}

	/** 银行账号 */
	public static String getBANK_NUM() {
		return prefs.getString(bankNumKey, "");
	}

	public static void setBANK_NUM(String userValue) {
		prefs.edit().putString(bankNumKey, userValue).commit();
	}

	/** 用户真实姓名 */
	public static String getReal_Name() {
		return prefs.getString(realNameKey, "");
	}

	public static void setReal_Name(String userValue) {
		prefs.edit().putString(realNameKey, userValue).commit();
	}

	/** 用户是否自动登录 */
	public static String getUSER_AUTOLOGIN_FLAG() {
		// Reads "0" until a value has been stored.
		return prefs.getString(userAutoLoginFlagKey, "0");
	}

	public static void setUSER_AUTOLOGIN_FLAG(String userValue) {
		prefs.edit().putString(userAutoLoginFlagKey, userValue).commit();
	}

	/** 用户提现银行卡预留手机 */
	public static String getRESERVEMOBILE() {
		return prefs.getString(reserveMobileKey, "");
	}

	public static void setRESERVEMOBILE(String userValue) {
		prefs.edit().putString(reserveMobileKey, userValue).commit();
	}

	/**
	 * Instance methods, unlike the rest, so they need the object returned by newInstance; the key
	 * is the file name string itself.
	 */
	public String getAPP_CONFIG_FILE_NAME() {
		return prefs.getString(prefName, "");
	}

	public void setAPP_CONFIG_FILE_NAME(String configFileName) {
		prefs.edit().putString(prefName, configFileName).commit();
	}

	/** 用户key*/
	public static String getUSER_KEY() {
		return prefs.getString(userKeyKey, "");
	}

	public static void setUSER_KEY(String userValue) {
		prefs.edit().putString(userKeyKey, userValue).commit();
	}

	/** 用户认证证件号码*/
	public static String getIDCARDNUM() {
		return prefs.getString(idCardNumKey, "");
	}

	public static void setIDCARDNUM(String userValue) {
		prefs.edit().putString(idCardNumKey, userValue).commit();
	}
	
	/** 用户id*/
	public static int getUid() {
		// Stored as an int; SharedPreferences throws ClassCastException when a key is read as a
		// type other than the one it was written with, so each key's getter and setter types must
		// stay paired.
		return prefs.getInt(userIdKey, 0);
	}

	public static void setUid(int userValue) {
		prefs.edit().putInt(userIdKey, userValue).commit();
	}

	/** 用户认证信息*/
	public static Boolean getAuth() {
		// Returns false until setAuth has stored a value; the primitive is autoboxed into Boolean.
		return prefs.getBoolean(userAuthKey, false);
	}

	public static Boolean setAuth(Boolean aBoolean) {
		// Returns the commit result, true when the value reached storage.
		return prefs.edit().putBoolean(userAuthKey, aBoolean).commit();
	}

	/** 获取用户令牌 */
	public static String getUSER_TOKEN() {
		return prefs.getString(tokenKey, "");
	}

	public static void setUSER_TOKEN(String userValue) {
		prefs.edit().putString(tokenKey, userValue).commit();
	}

	/** 用户手机号码 */
	public static String getUSER_TELLPHONE_NUMBER() {
		return prefs.getString(userPhoneNumberKey, "");
	}

	public static void setUSER_TELLPHONE_NUMBER(String userValue) {
		prefs.edit().putString(userPhoneNumberKey, userValue).commit();
	}
	
	/** 用户积分*/
	public static String getUSER_INTEGRAL() {
		return prefs.getString(userIntegralKey, "");
	}

	public static void setUSER_INTEGRAL(String userValue) {
		prefs.edit().putString(userIntegralKey, userValue).commit();
	}

	/** 用户用户名 */
	public static String getUSER_NAME() {
		return prefs.getString(userNameKey, "");
	}

	public static void setUSER_NAME(String userValue) {
		prefs.edit().putString(userNameKey, userValue).commit();
	}

	/** 用户QQ*/
	public static String getUSER_QQ() {
		return prefs.getString(userQqKey, "");
	}

	public static void setUSER_QQ(String userValue) {
		prefs.edit().putString(userQqKey, userValue).commit();
	}

	/** 用户姓名*/
	public static String getUSER_REAL_NAME() {
		return prefs.getString(userRealNameKey, "");
	}

	public static void setUSER_REAL_NAME(String userValue) {
		prefs.edit().putString(userRealNameKey, userValue).commit();
	}

	/** 用户头像*/
	public static String getUSER_PHOTO_URL() {
		return prefs.getString(imageUrlKey, "");
	}

	public static void setUSER_PHOTO_URL(String userValue) {
		prefs.edit().putString(imageUrlKey, userValue).commit();
	}

	/** 用户名片头像URL*/
	public static String getIMAGE_CARD_IMAGE_URL() {
		return prefs.getString(cardImageUrlKey, "");
	}

	public static void setUSER_IMAGE_CARD_IMAGE_URL(String userValue) {
		prefs.edit().putString(cardImageUrlKey, userValue).commit();
	}

	/** 用户名片船舶图片URL*/
	public static String getUSER_SHIP_IMAGE_URL() {
		return prefs.getString(shipImageUrlKey, "");
	}

	public static void setUSER_SHIP_IMAGE_URL(String userValue) {
		prefs.edit().putString(shipImageUrlKey, userValue).commit();
	}

	/** 供应列表*/
	public static String getSupplyList(){
		return prefs.getString(supplyListKey, "");
	}
	public static void setSupplyList(String mValue) {
		prefs.edit().putString(supplyListKey,mValue).commit();
	}


	/** 默认吨位信息*/
	public static String getCommonDataTonrange(){
		return prefs.getString(tonrangeKey, "");
	}
	public static void setCommonDataTonrange(String mValue){
		prefs.edit().putString(tonrangeKey,mValue).commit();
	}
	/** 默认应用ID*/
	public static String getCommonDataAppId(){
		return prefs.getString(appIdKey, "");
	}
	public static void setCommonDataAppId(String mValue){
		prefs.edit().putString(appIdKey,mValue).commit();
	}

	/** 默认应用版本*/
	public static String getCommonDataVersion(){
		return prefs.getString(versionKey, "");
	}
	public static void setCommonDataVersion(String mValue){
		prefs.edit().putString(versionKey,mValue).commit();
	}
	//btime
	public static String getBtime() {
		return prefs.getString(btimeKey, "");
	}

	public static void setBtime(String btime) {
		prefs.edit().putString(btimeKey, btime).commit();
	}

	/** 设备ID*/
	public static String getDeviceToken() {
		return prefs.getString(deviceTokenKey,"");
	}

	public static void setDeviceToken(String deviceToken) {
		prefs.edit().putString(deviceTokenKey, deviceToken).commit();
	}

	/** 应用推广使用的渠道*/
	public static String getUmengChannel() {
		return prefs.getString(umengChannelKey,"");
	}

	public static void setUmengChannel(String umengChannel) {
		prefs.edit().putString(umengChannelKey, umengChannel).commit();
	}

	/**
	 * 获取广告图信息
	 * @param key 通过type作为key拿出广告图list的json
	 * @return
	 */
	public static String getImageUrl(String key) {

		// The caller's type string is the preference key itself, so type "7" is stored and read
		// under key "7"; a type equal to a fixed key name such as "token" would read or overwrite
		// that entry.
		return prefs.getString(key,"");
	}

	/**
	 * 保存广告图信息
	 * @param json_str
	 */
	public static void setImageUrl(String type,String json_str) {
		// Same key rule as getImageUrl; the JSON text is stored unparsed and replaces any earlier
		// list saved for that type.
		prefs.edit().putString(type, json_str).commit();
	}

	/** 用户是否认证*/
	public static String getId_verified() {
		return prefs.getString(idVerifiedKey, "");
	}

	public static void setId_verified(String userValue) {
		prefs.edit().putString(idVerifiedKey, userValue).commit();
	}

	/** 自适应*/
	public static Boolean getGuid_adajust() {
		// Defaults to true, so the adjustment stays on until false is stored.
		return prefs.getBoolean(guidAdjustKey,true);
	}

	public static void setGuid_adajust(boolean guid_adajust) {
		prefs.edit().putBoolean(guidAdjustKey, guid_adajust).commit();
	}

	/** 是否是第一次加载广告图*/
	public static int getFirst_load() {
		// -1 means never written, distinct from any status the app stores.
		return prefs.getInt(firstLoadKey,-1);
	}

	public static void setFirst_load(int status) {
		prefs.edit().putInt(firstLoadKey, status).commit();
	}
	/**电话类型**/
	public static int getTELE_TYPE() {
		// Same -1 default for a telephone type that was never set.
		return prefs.getInt(teleTypeKey,-1);
	}

	public static void setTELE_TYPE(int status) {
		prefs.edit().putInt(teleTypeKey, status).commit();
	}
	/** 友盟推送id*/
	public static String getUmeng_Reg() {
		return prefs.getString(umengRegKey,"");
	}

	public static void setUmeng_Reg(String umeng_reg) {
		prefs.edit().putString(umengRegKey, umeng_reg).commit();
	}
	/**电话号码**/
	public static String getTele_Num() {
		return prefs.getString(teleNumKey,"");
	}

	public static void setTele_Num(String status) {
		prefs.edit().putString(teleNumKey, status).commit();
	}
	/**公用数据包**/
	public static String getCommon_Config() {
		return prefs.getString(commonConfigKey,"");
	}

	public static void setCommon_Config(String status) {
		prefs.edit().putString(commonConfigKey, status).commit();
	}
}
