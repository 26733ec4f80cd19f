/*
 * Keeps a websocket to the debug server whose address comes from the debug preferences, and
 * hot-installs every file a message names. startup opens it and shutdown closes it. The listener
 * clears the shared field on close or failure, so a later startup can reconnect. Every access to
 * the field is synchronized on the service.
 */
package com.peldelia.mobile.client.reactandroid.service;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.HotInstallManager;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 界面部署Service (debug mode): listens on a websocket to the debug server saved by EMPBridgeAddition.saveDebugConfig.
 * Each message {"appId","appType","filePath"} names a changed file, which is hot-installed: a .zip as a whole app,
 * any other file in place.
 */
public class DeployService {

    private static final String TAG = "DeployService";

    private final Application application;
    private WebSocket webSocket;

    public DeployService(Application application) {
        this.application = application;
    }

    public synchronized void startup() {
        // A socket is already held, whether open or still connecting, so no second connection is
        // made.
        if (webSocket != null) {
            return;
        }
        SharedPreferences pref = SharedPreferenceUtil.getDebugPreference(application);
        // An unset IP or port gives a malformed URL; Request.Builder.url then throws
        // IllegalArgumentException, caught below, and webSocket stays null.
        String url = "ws://" + pref.getString("debugIp", "") + ":" + pref.getString("debugPort", "");
        try {
            webSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket socket, String text) {
                    // Runs on OkHttp's reader thread; the filePath suffix picks a whole-zip
                    // install or a single-file install.
                    JSONObject message = JSON.parseObject(text);
                    String filePath = message.getString("filePath");
                    if (filePath.endsWith(".zip")) {
                        HotInstallManager.hotInstallZipFile(application, message.getString("appId"), message.getString("appType"), filePath);
                    } else {
                        HotInstallManager.hotInstallFile(application, message.getString("appId"), message.getString("appType"), filePath);
                    }
                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    // Answers the server's close with normal closure (1000), then clears the field
                    // only if it still holds this socket, so a newer connection started meanwhile
                    // is kept.
                    socket.close(1000, null);
                    synchronized (DeployService.this) {
                        if (webSocket == socket) {
                            webSocket = null;
                        }
                    }
                }

                @Override
                public void onFailure(WebSocket socket, Throwable t, Response response) {
                    Log.e(TAG, t.toString());
                    synchronized (DeployService.this) {
                        // The field is dropped whichever socket failed, letting the next startup
                        // reconnect.
                        webSocket = null;
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
        }
    }

    public synchronized void shutdown() {
        if (webSocket != null) {
            // The field is cleared at once, so startup can open a new socket without waiting for
            // onClosing.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}
