/*
 * Posts analytics events for app start, crash, login and micro-app duration to a configured
 * server, and reports results through an AnalysticsCallback. Each send method builds its URL from
 * the shared static server set by init plus a path from AnalysticsUrl, then passes the request to
 * SecurityRequest. Failures reported by SecurityRequest go straight to onFailure. Every response
 * goes through dealResponse, which turns a status-200 body into a parsed JSONObject and anything
 * else into a failure message. init must run before any send, because the send methods read the
 * server without a check.
 */
package com.peldelia.mobile.client.analystics;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.INetCallback;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * @description 数据分析统计：用于请求远程地址发送分析报告
 */
public class AnalysticsManager {
    /**
     * Null until an init overload runs; each init replaces it.
     */
    private static AnalysticsServer analysticsServer;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Gives each response exactly one outcome. A body read error yields the exception text, a
     * non-200 status yields the raw body, and a 200 body that fastjson cannot parse also yields
     * the raw body. Only a 200 with parseable JSON reaches onSuccess, and a missing body is
     * treated as empty text.
     */
    private static void dealResponse(Response response, AnalysticsCallback callback) {
        String responseData = "";
        if (response.body() != null) {
            try {
                responseData = response.body().string();
            } catch (IOException e) {
                callback.onFailure(e.toString());
                return;
            }
        }
        if (response.code() == 200) {
            JSONObject result;
            try {
                result = com.alibaba.fastjson.JSON.parseObject(responseData);
            } catch (Exception e) {
                callback.onFailure(responseData);
                return;
            }
            callback.onSuccess(result);
        } else {
            callback.onFailure(responseData);
        }
    }

    /**
     * 使用全局配置文件中初始化数据分析请求地址
     */
    public static void init() {
        // Reads the three server keys from the client config; a missing key becomes null.
        JSONObject jsonObject = ConfigManager.getClientConfig();
        String appServerAddress = jsonObject.getString("appServerAddress");
        String appServerPort = jsonObject.getString("appServerPort");
        String appServerName = jsonObject.getString("appServerName");
        init(appServerAddress, appServerPort, appServerName);
    }

    /**
     * 用于发送之前初始化，用于设置自己的目标地址发送数据分析
     *
     * @param appServerAddress 地址
     * @param appServerPort    端口号
     * @param appServerName    app名称
     */
    public static void init(String appServerAddress, String appServerPort, String appServerName) {
        analysticsServer = new AnalysticsServer(appServerAddress, appServerPort, appServerName);
    }

    /**
     * App启动时调用
     *
     * @param params   参数
     * @param callback 回调
     */
    public static void sendAppStart(JSONObject params, final AnalysticsCallback callback) {
        // The fail branch passes SecurityRequest's message through unchanged, and the success
        // branch leaves the status check to dealResponse.
        SecurityRequest.request("POST", analysticsServer.getUrlPrefix() + AnalysticsUrl.SEND_APPSTART_URL, null, params, new INetCallback() {
            @Override
            public void fail(String error) {
                callback.onFailure(error);
            }

            @Override
            public void success(Response response) {
                dealResponse(response, callback);
            }
        });
    }

    /**
     * App崩溃时调用
     *
     * @param params   参数
     * @param callback 回调
     */
    public static void sendCrash(JSONObject params, final AnalysticsCallback callback) {
        SecurityRequest.request("POST", analysticsServer.getUrlPrefix() + AnalysticsUrl.SEND_CRASH_URL, null, params, new INetCallback() {
            @Override
            public void fail(String error) {
                callback.onFailure(error);
            }

            @Override
            public void success(Response response) {
                dealResponse(response, callback);
            }
        });
    }

    /**
     * 用户登陆时调用
     *
     * @param params   参数
     * @param callback 回调
     */
    public static void sendLogin(JSONObject params, final AnalysticsCallback callback) {
        SecurityRequest.request("POST", analysticsServer.getUrlPrefix() + AnalysticsUrl.SEND_LOGIN_URL, null, params, new INetCallback() {
            @Override
            public void fail(String error) {
                callback.onFailure(error);
            }

            @Override
            public void success(Response response) {
                dealResponse(response, callback);
            }
        });
    }

    /**
     * 用户使用微应用时调用
     *
     * @param microName 参数
     * @param callback  回调
     */
    public static void sendMicroDuration(String microName, final AnalysticsCallback callback) {
        // Sends the micro-app name through Microrequest in place of a JSON params object; the
        // reply is handled like the other events.
        SecurityRequest.Microrequest("POST", analysticsServer.getUrlPrefix() + AnalysticsUrl.SEND_MICRODURATION_URL, null, microName, new INetCallback() {
            @Override
            public void fail(String error) {
                callback.onFailure(error);
            }

            @Override
            public void success(Response response) {
                dealResponse(response, callback);
            }
        });
    }

}
