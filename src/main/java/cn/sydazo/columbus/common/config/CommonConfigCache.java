/*
 * Every getter goes through getData, which parses the stored reply text again on each call, so
 * results follow the latest saved reply but each call costs a full parse. A missing config, or a
 * reply without a data object, yields an empty object: list getters then return empty lists,
 * string getters null and int getters 0. The id-keyed maps are built from the same lists. The
 * static fields are plain shared slots for handing bitmaps and ship data between screens.
 */
package cn.sydazo.columbus.common.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.sydazo.columbus.main.model.ModelCommon;
import cn.sydazo.columbus.refuel.model.BankModel;
import cn.sydazo.columbus.refuel.model.OilTimeModel;
import cn.sydazo.columbus.refuel.model.OilType;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.Goods;
import cn.sydazo.columbus.user.personal.model.InsuranceType;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.ShipType;

/**
 * 公用数据包的读取：从 UserPrefs.getCommon_Config() 保存的 /api/v1/common/configs 回复
 * ({"data":{...}}) 中取出各个字典，外加几处页面之间共用的缓存。
 */
public class CommonConfigCache {

	/** 船只动态需要更新时的广播 */
	public static final String UPDATE_SHIP_DETAIL_ACTION = "cn.sydazo.columbus.UPDATE_SHIP_DETAIL";

	/** 拍照页面之间暂存的证书照片 */
	public static Bitmap cachedPictureSeven;
	public static Bitmap cachedPictureEight;

	/** 最近一次 getShipType 读出的船舶类型 */
	public static List<ShipType> shipTypeList = new ArrayList<ShipType>();

	/** 用户船只信息缓存 */
	public static List<MyShipingInfo> shipingInfoCache = new ArrayList<MyShipingInfo>();

	private static JSONObject getData(Context context) {
		// UserPrefs is initialised with this context before its static getter is read.
		UserPrefs.newInstance(context);
		String config = UserPrefs.getCommon_Config();
		if (config == null || config.length() == 0) {
			return new JSONObject();
		}
		// Text that is not valid JSON is not caught here; a reply without a data object falls back
		// to an empty one.
		JSONObject data = JSON.parseObject(config).getJSONObject("data");
		return data == null ? new JSONObject() : data;
	}

	private static <T> List<T> getList(Context context, String key, Class<T> clazz) {
		JSONArray array = getData(context).getJSONArray(key);
		if (array == null) {
			return new ArrayList<T>();
		}
		// Each array element is converted to clazz; a missing key gives a new empty list.
		return array.toJavaList(clazz);
	}

	/** 省、市、区域 */
	public static List<LocationEntity> getLocationEntity(Context context) {
		return getList(context, "location", LocationEntity.class);
	}

	/** 常用航线 */
	public static List<ModelCommon> getCommonShipdLineList(Context context) {
		return getList(context, "shipline", ModelCommon.class);
	}

	/** 封仓设备 */
	public static List<ModelCommon> getSealedList(Context context) {
		return getList(context, "sealed", ModelCommon.class);
	}

	/** 保险类型 */
	public static List<InsuranceType> getInsuranceType(Context context) {
		return getList(context, "insuranceType", InsuranceType.class);
	}

	/** 船舶类型，同时存入 shipTypeList */
	public static List<ShipType> getShipType(Context context) {
		// Every call replaces the shared shipTypeList with a freshly parsed list, so anyone
		// holding the old list does not see the update.
		shipTypeList = getList(context, "shipType", ShipType.class);
		return shipTypeList;
	}

	/** 货物类型 */
	public static List<Goods> getGoodsType(Context context) {
		return getList(context, "goodsType", Goods.class);
	}

	/** 银行 */
	public static List<BankModel> getBankTypes(Context context) {
		return getList(context, "bank", BankModel.class);
	}

	/** 银行，以 id 为键 */
	public static Map<String, BankModel> getBankTypesInMap(Context context) {
		Map<String, BankModel> map = new LinkedHashMap<String, BankModel>();
		for (BankModel bank : getBankTypes(context)) {
			// Keys are the id as text, e.g. id 3 becomes "3". LinkedHashMap keeps the reply's
			// order, and a repeated id keeps its first position but holds the later bank.
			map.put(String.valueOf(bank.getId()), bank);
		}
		return map;
	}

	/** 油品 */
	public static List<OilType> getOilTypes(Context context) {
		return getList(context, "oil", OilType.class);
	}

	/** 油品，以 id 为键 */
	public static Map<String, OilType> getOilTypesInMap(Context context) {
		Map<String, OilType> map = new LinkedHashMap<String, OilType>();
		// Same keying and ordering as getBankTypesInMap.
		for (OilType oil : getOilTypes(context)) {
			map.put(String.valueOf(oil.getId()), oil);
		}
		return map;
	}

	/** 加油时段 */
	public static List<OilTimeModel> getOilTime(Context context) {
		return getList(context, "oilTime", OilTimeModel.class);
	}

	/** 客服电话 */
	public static String getCompanyMobile(Context context) {
		return getData(context).getString("mobile");
	}

	/** 油价更新提示 */
	public static String getPriceUpdateNotify(Context context) {
		return getData(context).getString("priceNotify");
	}

	/** 船只动态的有效天数 */
	public static int getShipdUpdateLength(Context context) {
		// fastjson's getIntValue gives 0 when the key is missing.
		return getData(context).getIntValue("shipdUpdateLength");
	}

	/** 1 表示必须更新版本 */
	public static int getUpdateAble(Context context) {
		return getData(context).getIntValue("updateAble");
	}
}
