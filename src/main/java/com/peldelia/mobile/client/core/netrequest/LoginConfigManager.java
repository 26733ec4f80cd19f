/*
 * Fetches the login configuration for the entry app from the server and keeps the raw JSON text in
 * shared preferences. Two fetch paths write the same file and key. getLoginConfigFromNet builds
 * its URL from the client config's address, port and server name and calls OkHttp on a background
 * thread. getObservalbe goes through SecurityRequest with the base URL from ConfigManager and
 * emits the response. getLoginconfigFromLocal reads whatever either path stored last.
 */
package com.peldelia.mobile.client.core.netrequest;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.INetCallback;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginConfigManager {
    /**
     * Preference key shared by both fetch paths and by getLoginconfigFromLocal, all within the
     * "LOGIN_CONFIG_FILE" preference file.
     */
    private static final String SHARE_LOGIN_CONFIG = "login_config";
    private static final String TAG = "LoginConfigManager";

    /**
     * Builds baseUrl plus the per-app login-config path and hands the GET to SecurityRequest,
     * which reports back through the INetCallback.
     */
    private static void getLoginConfig(Context context, INetCallback callback) {
        String appId = ConfigManager.getEntryAppId(context);
        String baseUrl = ConfigManager.getBaseUrl();
        String configUri = "/api/mobile/iam/mapi/login-configs/"+appId+"/login-config";
        String url = baseUrl+configUri;
        Log.d(TAG, "Request Url is :" + url);
        SecurityRequest.doGet(url, null, null, callback);
    }
    
	public static void getLoginConfigFromNet(final Context context){
        // The work runs on a thread from a newly created cached pool, so the caller returns at
        // once and gets no result or error back.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
            	    OkHttpClient okhttpClient = SecurityRequest.getOkHttpClient();
            	    JSONObject clientConfig = ConfigManager.getClientConfig();
            	    // Without client config nothing is requested, and the stored login config
            	    // keeps its earlier value.
            	    if(clientConfig == null){
            	        Log.e(TAG,"获取配置信息失败");
            	        return;
            	    }
            	    String appId = ConfigManager.getEntryAppId(context);
            	    String appServerAddress = clientConfig.getString("appServerAddress");
             	   	String appServerPort = clientConfig.getString("appServerPort");
             	   	String appServerName = clientConfig.getString("appServerName");
                    String configUri = "/api/mobile/iam/mapi/login-configs/"+appId+"/login-config";
                    String url;
                    // With address A, port P and an empty server name the URL is
                    // A:P/api/mobile/iam/mapi/login-configs/<appId>/login-config; a non-empty name
                    // N is inserted as A:P/N/api/....
                    if("".equals(appServerName)){
                       url = appServerAddress + ":" + appServerPort 
        	                  			+ configUri;
                    }else{
                       url = appServerAddress + ":" + appServerPort 
                       					+ "/" + appServerName
                       					+ configUri;
                    }
                    Log.d(TAG, "Request Url is :" + url);
                    okhttpClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e(TAG, e.toString());
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // string() reads the whole body and closes it. Any other status closes
                            // the body unread, which frees the connection and leaves the cached
                            // config unchanged.
                            if(response.code() == 200){
                           	 	 String data = response.body().string();
                           	 	 SharedPreferences sp = 
                        	    		context.getSharedPreferences(
                        	    				"LOGIN_CONFIG_FILE", Context.MODE_PRIVATE);
        	    					sp.edit().putString(SHARE_LOGIN_CONFIG, data).commit();
                            }else{
                                response.body().close();
                            }
                        }
                    });
            }
        });
		
	}
	
	 /**
	  * Returns null until one of the fetch paths has stored a 200 response body.
	  */
	 public static String getLoginconfigFromLocal(Context context){
		 SharedPreferences sp = context.getSharedPreferences(
	    		"LOGIN_CONFIG_FILE", Context.MODE_PRIVATE);
	     String data = sp.getString(SHARE_LOGIN_CONFIG,null);
         return data;
    }
	 
	 //Requests the login config, stores it on success and emits the response
	 public static Observable<Response> getObservalbe(final Context context){
		 // Observable.create defers the work, so each subscription starts its own request and, on
		 // success, its own write to preferences.
		 return Observable.create(new ObservableOnSubscribe<Response>(){
			
			@Override
			public void subscribe(
					final ObservableEmitter<Response> emitter)
	                        throws Exception {
            			//1、接口解析、网络调用
            			LoginConfigManager.getLoginConfig(
            						context,new INetCallback() {
									@Override
    								public void fail(String arg0) {
										Log.e(TAG,arg0);
        								emitter.onError(new IOException(arg0));
        								emitter.onComplete();
    								}
            			
			           			@Override
			           			public void success(Response arg0) {
			           			// On 200 the body is read and saved before emitting. For any other
			           			// status the body is closed instead, and the response is still
			           			// emitted.
			           			if (arg0.code() == 200){
			           				try {
			           					String data = arg0.body().string();
			           					SharedPreferences sp = 
			           						context.getSharedPreferences(
			           								"LOGIN_CONFIG_FILE", Context.MODE_PRIVATE);
			           					sp.edit().putString(SHARE_LOGIN_CONFIG, data).commit();
			           				} catch (IOException e) {
			           					Log.e(TAG, e.toString());
			           					// A failure while reading the body ends the stream with
			           					// this error and returns early, so no response is emitted
			           					// and nothing is saved.
			           					emitter.onError(e);
			           					return;
			           				}
			           			}else{
			           				arg0.body().close();
			           			}
			           			//Contains both the success and the fail
			           			emitter.onNext(arg0);
			           			// By this point the response body has been read or closed, so
			           			// subscribers can rely only on the status code and headers to tell
			           			// success from failure.
			           			emitter.onComplete();
			           			}
						    });
     				
     				}
		 			
		 });
		
	 }
	
}
