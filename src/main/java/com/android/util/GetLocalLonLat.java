/*
 * Finds the device position and reports how it was found. getLocalLonLat first asks the
 * LocationManager: with GPS enabled it reads the last known location of the best provider,
 * otherwise it briefly registers locationListener and reads the network provider's last known
 * location. If both coordinates are still 0.0, it sends the GSM cell's area code and cell id to
 * urlApn, which answers with a comma-separated status and coordinates. latitude and longitude are
 * instance fields shared by the method and the listener, and they are kept between calls.
 */
package com.android.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.HashMap;
import java.util.Map;

public class GetLocalLonLat {
	private Context context;
	private LocationManager locationManager;
	private Location lastLocation;
	double latitude = 0.0;
	double longitude = 0.0;
	
	/**
	 * Cell lookup endpoint; setUrlApn can replace it before getLocalLonLat is called.
	 */
	private String urlApn = "http://lbs.example:8080/V6MobileInterface/GetLonLatByApn";

	public String getUrlApn() {
		return urlApn;
	}

	public void setUrlApn(String urlApn) {
		this.urlApn = urlApn;
	}

	public GetLocalLonLat(Context context){
		this.context = context;
	}
	
	public Map<String,Object> getLocalLonLat(){
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 选择一个提供器
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
		criteria.setAltitudeRequired(false);// no altitude
		criteria.setBearingRequired(false);// no bearing
		criteria.setCostAllowed(true);// costs money
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// 最优前置提供器
		String providerName = locationManager.getBestProvider(criteria, true);// true
																				// 时过滤出合适的Provider
				if (providerName != null) {
					// When no enabled provider matches the criteria, providerName is null, this
					// block is skipped and the coordinates go on to the cell check unchanged.
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						lastLocation = locationManager.getLastKnownLocation(providerName);
						if (lastLocation != null) {
							latitude = lastLocation.getLatitude();
							longitude = lastLocation.getLongitude();
						}
					} else {
						// The listener is removed right after the read; the coordinates used here
						// come from the network provider's cached location, not from the chosen
						// provider.
						locationManager.requestLocationUpdates(providerName, 1000, 0, locationListener);
						Location mTempNetLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						locationManager.removeUpdates(locationListener);
						if (mTempNetLocation != null) {
							latitude = mTempNetLocation.getLatitude();
							longitude = mTempNetLocation.getLongitude();
						}
					}
				}

				// Both values at 0.0 count as no fix. Results from this branch carry positionMode
				// 2, and fixes from the location providers carry 1.
				if ((latitude == 0.0) && (longitude == 0.0)) {
					TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					if (mTelephonyManager != null) {
						CellLocation mTempCellLocation = mTelephonyManager.getCellLocation();
						// Only GSM cells supply a lac and cid; any other cell type, or none at
						// all, leaves the coordinates at 0.0.
						GsmCellLocation mCellLocation = mTempCellLocation instanceof GsmCellLocation ? (GsmCellLocation) mTempCellLocation : null;
						if (mCellLocation != null) {
							int cid = mCellLocation.getCid();
							int lac = mCellLocation.getLac();

							Map<String, String> params = new HashMap<String, String>();
							params.put("lac", String.valueOf(lac));
							params.put("cellid", String.valueOf(cid));
							String rep = HttpUtil.MethodPostResponse(urlApn, params);

							// 返回格式：状态,经度,纬度,...
							if (!"".equals(rep)) {
								if (rep.length() > 0) {
									if (rep.contains(",")) {
										String[] repStrs = rep.split(",");
										// Status 1 means success, and longitude comes before
										// latitude: 1,120.5,30.25 gives longitude 120.5 and
										// latitude 30.25.
										if ("1".equals(repStrs[0])) {
											longitude = Double.valueOf(repStrs[1]);
											latitude = Double.valueOf(repStrs[2]);
										}

									}
								}
							}
						}
					}
					Map<String, Object> result = new HashMap<String, Object>();
					result.put("lat", latitude);
					result.put("lon", longitude);
					// Mode 2 is returned even when the cell lookup found nothing, and in that case
					// both values are 0.0.
					result.put("positionMode", 2);
					return result;
				} else {
					Map<String, Object> result = new HashMap<String, Object>();
					result.put("lat", latitude);
					result.put("lon", longitude);
					result.put("positionMode", 1);
					return result;
				}
					
	}
	
	/**
	 * Writes straight into the shared latitude and longitude fields on each non-null location
	 * update.
	 */
	private LocationListener locationListener = new LocationListener() {

		// 位置发生改变后调用
		public void onLocationChanged(Location location) {
				if(location != null){
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
		}

		public void onProviderDisabled(String provider) {

		}

		// 当 Provider 被用户打开时调用
		public void onProviderEnabled(String provider) {
		}

		// Provider 的在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		// status：当前状态
		// extras：provide的额外（可选）信息
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
}
