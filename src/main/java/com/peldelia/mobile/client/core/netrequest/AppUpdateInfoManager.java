/*
 * Sends the installed app's version details and its React Native bundle's version details to an
 * app store service, then caches the raw reply in shared preferences. update builds the request
 * and stores the reply in its success callback. getAppUpdateInfoFromLocal reads that cached string
 * back. The two sides meet only through the preference file and key, so nothing is readable until
 * one update has succeeded.
 */
package com.peldelia.mobile.client.core.netrequest;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.AppStore.AppStoreCallback;
import com.peldelia.mobile.client.AppStore.AppStoreManager;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;

public class AppUpdateInfoManager {
	private static final String TAG = "AppUpdateInfoManager";
	/**
	 * Preference key used for both the write in update and the read in getAppUpdateInfoFromLocal;
	 * changing it in one place alone would make the read always return null.
	 */
	private static final String APPUPDATEINFO = "app_update_info";

	/**
	 * 从本地获取appupdateinfo信息
	 */
	public static String getAppUpdateInfoFromLocal(Context context){
		// The file name must match the one used in onSuccess; the result is null when no reply has
		// been stored yet.
		SharedPreferences sp = context.getSharedPreferences(
				"APPUPDATE_INFO_FILE", Context.MODE_PRIVATE);
		String data = sp.getString(APPUPDATEINFO,null);
		return data;
	}
	/**
	 * Requests update info for the native app and its RN bundle and stores the result locally
	 */
	public static void update(final Context context){
		final String appId = ConfigManager.getEntryAppId(context);
		
		JSONObject params = new JSONObject();
		JSONArray apps = new JSONArray();
		// The native entry sends the version code turned into a string under "build", plus the
		// version name, package name and entry appId.
		JSONObject appInfo = new JSONObject();
		//The native container query data structure
		appInfo.put("build", ""+ CommonUtils
						.getVersionCode(context));
		appInfo
		.put("version", CommonUtils.getVersionName(context));
		appInfo.put("packageName", context.getPackageName());
		appInfo
		.put("appId", appId);
		apps.add(appInfo);
		params.put("apps", apps);
		//RN application data structure
		JSONArray microapps = new JSONArray();
		JSONObject microappInfo = new JSONObject();
		JSONObject appConfig = ConfigManager.getAppConfig(
				appId, "reactnative");
		// Without a "reactnative" config for this appId, the bundle is reported as build "1",
		// version "1.0".
		microappInfo.put("build", appConfig == null ? "1" 
				: appConfig.getString("buildId"));
		microappInfo.put("version", appConfig == null ? "1.0" 
				: appConfig.getString("version"));
		microappInfo.put("microappId", appId);
		microapps.add(microappInfo);
		params.put("microapps", microapps);
		params.put("platform", "ANDROID");
		// Only the success path touches storage; a failure is logged and the previously cached
		// reply stays as it was.
		AppStoreManager.updateAll(params,
				new AppStoreCallback() {
					@Override
					public void onFailure(String arg) {
						Log.e(TAG, "onFailure: " + arg);
					}
					@Override
					public void onSuccess(String arg) {
						//Save the response locally
						SharedPreferences sp = 
								context.getSharedPreferences("APPUPDATE_INFO_FILE", Context.MODE_PRIVATE);
						// commit() writes synchronously, so the reply is on disk before this
						// callback returns.
						sp.edit().putString(APPUPDATEINFO, arg).commit();
					}
				});
	}
}
