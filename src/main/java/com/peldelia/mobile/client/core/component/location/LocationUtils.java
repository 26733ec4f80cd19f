/*
 * Drives one AMap location client through a process-wide singleton and reports fixes to a single
 * static callback. getLocation sets up a one-shot fix and startAutoLBS a continuous session; each
 * first requests ACCESS_FINE_LOCATION, and on a grant doGetLocation destroys any existing client
 * and starts a new one with options from getDefaultOption. Each fix becomes a JSON string with
 * latitude, longitude and position for the callback. In continuous mode each fix is also sent to
 * React Native as AutoLBSLocationChange_Event. onLocationChange swaps the callback and makes a
 * continuous session report every fix, and stopAutoLBS destroys the client.
 */
package com.peldelia.mobile.client.core.component.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.reactandroid.manager.RNEvent;
import com.peldelia.permissiongrant.PermissionGrantManager;
import com.peldelia.permissiongrant.PermissionInterface;

public class LocationUtils {

	/**
	 * getInstance overwrites this on every call, so the last caller's context builds the next
	 * client.
	 */
	private Context context;

	private final String TAG = "LocationUtils";
	@SuppressLint("StaticFieldLeak")
	private static AMapLocationClient locationClient = null;

	@SuppressLint("StaticFieldLeak")
	private static LocationUtils locationUtils;

	private PermissionGrantManager mPermissionGrantManager;

	/**
	 * When true, the session delivers a single fix. getDefaultOption and the listener both read
	 * this flag.
	 */
	private boolean isOnce;
	/**
	 * In continuous mode, true sends every fix to callBack; false sends only the first fix.
	 */
	private boolean isOnChange = false;
	/**
	 * Static and shared by all calls; each public method replaces it with its own argument.
	 */
	private static LocInterface callBack;
	
	/**
	 * Builds a React Native map carrying the given status and msg strings.
	 */
	public static WritableNativeMap CreateWritableNativeMap(String status, String msg){
		WritableNativeMap writableNativeMap = (WritableNativeMap)Arguments.createMap();
		writableNativeMap.putString("status",status);
		writableNativeMap.putString("msg",msg);
		return writableNativeMap;
	}
	
	private void doGetLocation(){
		
		// A one-element array lets the lambda change the flag. A new array per call means each
		// continuous session reports its own first fix.
		final boolean[] isFirstGetLocationForOnChange = {true};
		// Stopping and destroying the old client first keeps two clients from feeding the same
		// callback.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
		
		//开启定位
		try {
			locationClient = new AMapLocationClient(context);
		} catch (Exception e) {
			// AMap refuses a client until the app has shown and accepted its privacy terms.
			Log.e(TAG, e.toString());
			if (callBack != null) {
				callBack.onFailer(e.toString());
			}
			return;
		}
		locationClient.setLocationOption(getDefaultOption());
		locationClient.setLocationListener(aMapLocation -> {
			if (aMapLocation != null) {
				// An error code of 0 marks a successful fix; anything else goes to the failure
				// branch.
				if (aMapLocation.getErrorCode() == 0) {
					//解析定位结果
					Double latitude = aMapLocation.getLatitude();
					Double longitude = aMapLocation.getLongitude();
					String address = aMapLocation.getAddress();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("latitude",latitude);
					jsonObject.put("longitude",longitude);
					jsonObject.put("position",address);

					// One-shot mode reports to the callback only and sends no React Native event.
					if(isOnce){
						if(callBack != null){
							callBack.onSuccess(jsonObject.toString());
						}
					}else{
						// Example: startAutoLBS without onLocationChange, with fixes every 2 s.
						// The callback fires only for the first fix, but the event below goes out
						// for every fix.
						if(isOnChange){
							callBack.onSuccess(jsonObject.toJSONString());
						}else{
							if(isFirstGetLocationForOnChange[0]){
								isFirstGetLocationForOnChange[0] = false;
								callBack.onSuccess(jsonObject.toJSONString());
							}
						}
						WritableNativeMap writableNativeMap = (WritableNativeMap) Arguments.createMap();
						writableNativeMap.putString("latitude", String.valueOf(latitude));
						writableNativeMap.putString("longitude", String.valueOf(longitude));
						RNEvent.sendEvent("AutoLBSLocationChange_Event",writableNativeMap);
					}

				} else {
					Log.e(TAG, "location Error, ErrCode:"
							+ aMapLocation.getErrorCode() + ", errInfo:"
							+ aMapLocation.getErrorInfo());
					if(callBack != null){
						// The failure message is the error text with the numeric code appended.
						callBack.onFailer(aMapLocation.getErrorInfo() + aMapLocation.getErrorCode());
					}
				}
			}
		});
		locationClient.startLocation();
	}
	
	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
		mOption.setGpsFirst(false);// 设置不优先返回GPS定位结果
		// The network timeout is 20000 ms. The 2000 ms interval sets the pace of fixes in
		// continuous mode.
		mOption.setHttpTimeOut(20000);// 设置网络请求超时时间
		mOption.setInterval(2000);// 设置定位间隔
		mOption.setNeedAddress(true);// 设置返回逆地理地址信息
		// Both flags follow isOnce, so the client stops after one fix only in one-shot mode.
		if(isOnce){
			mOption.setOnceLocation(isOnce);// 设置是否单次定位
			mOption.setOnceLocationLatest(isOnce);// 设置是否等待wifi刷新
		}else{
			mOption.setOnceLocation(isOnce);// 设置是否单次定位
			mOption.setOnceLocationLatest(isOnce);// 设置是否等待wifi刷新
		}
		return mOption;
	}
	
	/**
	 * Creates the singleton on first use and always rebinds it to the latest context.
	 */
	public static LocationUtils getInstance(Context context) {
		if(locationUtils == null){
			locationUtils = new LocationUtils();
		}
		locationUtils.context = context;
		return locationUtils;
	}

	private void getPermission(LocationPerCallback locationPerCallback) {
		// Each request builds a fresh PermissionGrantManager and attaches it to the current React
		// Native activity.
		mPermissionGrantManager = new PermissionGrantManager(AppManager.getRnActivity());
		AppManager.getRnActivity().setPermissionGrantManager(mPermissionGrantManager);
		mPermissionGrantManager.requestPermissions(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
		mPermissionGrantManager.setPermissionCallback(new PermissionInterface() {
					   @Override
					   public void accept(String[] permissions) {
						   // Only the first permission in each result is examined. Both denied and
						   // allDenied lead to onFail.
						   if (permissions.length > 0) {
							   if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
								   if (locationPerCallback != null){
									   locationPerCallback.onSuccess();
								   }
							   }
						   }
					   }

					   @Override
					   public void denied(String[] permissions) {
						   if (permissions.length > 0) {
							   if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
								   if (locationPerCallback != null) {
									   locationPerCallback.onFail();
								   }
							   }
						   }
					   }

					   @Override
					   public void allDenied(String[] permissions) {
						   if (permissions.length > 0) {
							   if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
								   if (locationPerCallback != null) {
									   locationPerCallback.onFail();
								   }
							   }
						   }
					   }
		   }
		);
	}
	
	public void getLocation(LocInterface interface1) {
		callBack = interface1;
		// Selects one-shot mode and clears isOnChange, which only matters in continuous mode.
		isOnce = true;
		isOnChange = false;
		getPermission(new LocationPerCallback(){

			@Override
			public void onSuccess() {
				doGetLocation();
			}

			@Override
			public void onFail() {
				Log.e(TAG, "no location permission");
				interface1.onFailer("no location permission");
			}

		});
	}

	public void onLocationChange(LocInterface interface1) {
		callBack = interface1;
		// Starts nothing. It only swaps the callback and sets the flag, so a running continuous
		// session reports every fix from now on.
		isOnChange = true;

	}
	
	public void startAutoLBS(LocInterface interface1) {
		// Selects continuous mode with only the first fix reported to the callback; events still
		// go out for every fix.
		isOnce = false;
		isOnChange = false;
		callBack = interface1;
		getPermission(new LocationPerCallback(){

			@Override
			public void onSuccess() {
				doGetLocation();
			}

			@Override
			public void onFail() {
				Log.e(TAG, "no location permission");
				interface1.onFailer("no location permission");
			}

		});
		
	}
	
	public void stopAutoLBS(LocInterface interface1) {
		// Resetting the flags puts the next session back in one-shot mode unless startAutoLBS sets
		// it again.
		isOnce = true;
		isOnChange = false;
		callBack = interface1;
		if(locationClient != null){
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
		// Reports success even when no client was running.
		callBack.onSuccess("success");
	}

	/**
	 * Links the permission result to starting or failing the location request.
	 */
	private interface LocationPerCallback {
		void onSuccess();
		void onFail();
	}
}
