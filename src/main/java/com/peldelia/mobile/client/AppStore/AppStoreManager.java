/*
 * Sends app store requests over HTTP and reports each outcome through an AppStoreCallback. Each
 * public method picks a path from AppStoreUrl and routes it to doGet, which turns the JSON fields
 * into a query string, or to doPost, which sends the JSON as the request body. The request method
 * chooses between those two by a method string. Both prefix the path with the shared static server
 * built by init, so one init overload must run before any request. Each call starts a task on a
 * new thread pool that queues the request on the OkHttp client from SecurityRequest. The callback
 * fires later on an OkHttp worker thread, and only status 200 counts as success.
 */
package com.peldelia.mobile.client.AppStore;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * @description 应用市场管理，用于管理应用、组件的评论与网络请求等信息
 */
public class AppStoreManager {
    /**
     * Content type for POST bodies, which carry the JSON text of the params object.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared server used to prefix every request path. It is null until an init overload runs, and
     * each later init replaces it.
     */
    private static AppStoreServer analysticsServer;

    /**
     * Method names that request matches case-sensitively. These fields are not final.
     */
    private static String GET = "GET";
    private static String POST = "POST";

    /**
     * 添加评论
     *
     * @param params   JSONObject 评论参数
     * @param callback 请求回调接口
     */
    public static void addComment(JSONObject params, AppStoreCallback callback) {
        // Always a POST, so the params travel as the JSON body.
        doPost(AppStoreUrl.ADD_COMMENT, params, callback);
    }

    /**
     * Builds url plus a query string from params by walking the keys and values iterators in step.
     * Each value is URL-encoded as UTF-8 and keys are left as they are. Example: url "/q" with
     * {name: "a b", page: 2} gives "/q?name=a+b&page=2", with pair order following the map's
     * iteration order. An empty map still appends a lone "?".
     */
    public static String attachHttpGetParams(String url, Map<String, Object> params) {
        Iterator<String> keys = params.keySet().iterator();
        Iterator<Object> values = params.values().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?");
        for (int i = 0; i < params.size(); i++) {
            String value = null;
            try {
                value = URLEncoder.encode(values.next().toString(), "utf-8");
            } catch (Exception e) {
                Log.e("attachHttpGetParams", "attachHttpGetParams: " + e.toString());
            }
            stringBuffer.append(keys.next() + "=" + value);
            // The separator goes only between pairs, so the last pair has no trailing &.
            if (i != params.size() - 1) {
                stringBuffer.append("&");
            }
        }
        return url + stringBuffer.toString();
    }

    /**
     * Get请求
     *
     * @param url      请求的地址
     * @param body     参数
     * @param callback 回调，包含执行成功与失败回调
     */
    private static void doGet(final String url, final JSONObject body, final AppStoreCallback callback) {
        // A new cached pool is made on every call. Its single task only builds and enqueues the
        // request, and OkHttp's dispatcher does the network work.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = SecurityRequest.getOkHttpClient();
                // The query is built from the JSONObject's backing map and appended after the
                // server prefix and path.
                Request request = new Request.Builder()
                        .url(analysticsServer.getUrlPrefix() + attachHttpGetParams(url, body.getInnerMap()))
                        .get()
                        .build();

                // enqueue returns at once, and OkHttp later calls one of the two methods below on
                // a worker thread. Callers must switch threads before touching UI.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        // Transport errors such as no connection or a timeout arrive here as
                        // exception text, with no HTTP status.
                        callback.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        // Stays empty if the response has no body. The body can be read only once,
                        // so it is read before the status check and reused for either outcome.
                        String responseData = "";
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        // Only exactly 200 counts as success. Any other status, 201 and 204
                        // included, hands the body text to onFailure.
                        if (response.code() == 200) {
                            callback.onSuccess(responseData);
                        } else {
                            callback.onFailure(responseData);
                        }
                    }
                });
            }
        });
    }

    /**
     * Post请求
     *
     * @param url      请求的地址
     * @param body     参数
     * @param callback 回调，包含执行成功与失败回调
     */
    private static void doPost(final String url, final JSONObject body, final AppStoreCallback callback) {
        // Same threading and callback flow as doGet; only the request shape differs.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = SecurityRequest.getOkHttpClient();

                // The whole params object becomes the JSON body, and nothing is added to the URL.
                Request request = new Request.Builder()
                        .url(analysticsServer.getUrlPrefix() + url)
                        .post(RequestBody.create(JSON, body.toString()))
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        callback.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        String responseData = "";
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        // Same rule as doGet: only status 200 reaches onSuccess.
                        if (response.code() == 200) {
                            callback.onSuccess(responseData);
                        } else {
                            callback.onFailure(responseData);
                        }
                    }
                });
            }
        });
    }

    /**
     * 下载统计
     *
     * @param method   请求方式（GET 或 POST）
     * @param params   JSONObject
     * @param callback 请求回调接口
     */
    public static void downloadStatistics(String method, JSONObject params, AppStoreCallback callback) {
        // method decides through request whether params go into the query string or into the body.
        request(method, AppStoreUrl.DOWNLOAD_STATISTICS, params, callback);
    }

    /**
     * 获得应用列表信息
     *
     * @param params   请求时需要的参数
     * @param callback 请求回调接口
     */
    public static void getAppList(JSONObject params, AppStoreCallback callback) {
        // Always a GET, so params become query fields.
        request(GET, AppStoreUrl.GET_APPLIST, params, callback);
    }

    /**
     * A GET whose params become query fields on the comments query path.
     */
    public static void getComments(JSONObject params, AppStoreCallback callback) {
        doGet(AppStoreUrl.GET_COMMENTS, params, callback);
    }

    /**
     * Like getComments but on the paged query path; any paging fields must come in params.
     */
    public static void getCommentsByPage(JSONObject params, AppStoreCallback callback) {
        doGet(AppStoreUrl.GET_COMMENTS_PAGEQUERY, params, callback);
    }

    /**
     * 获取组件组名列表
     *
     * @param params   请求时需要的参数
     * @param callback 请求回调接口
     */
    public static void getMicroAppGroupList(JSONObject params, AppStoreCallback callback) {
        doGet(AppStoreUrl.GET_MICROAPPLIST_GROUP, params, callback);
    }

    /**
     * 获得组件列表
     *
     * @param params   请求时需要的参数
     * @param callback 请求回调接口
     */
    public static void getMicroAppList(JSONObject params, AppStoreCallback callback) {
        doGet(AppStoreUrl.GET_MICROAPPLIST, params, callback);
    }

    /**
     * Reads the three server keys from the client config and passes them to the three-argument
     * init. A missing key gives null, and a null name yields a prefix without a name segment.
     */
    public static void init() {
        JSONObject jsonObject = ConfigManager.getClientConfig();
        String appServerAddress = jsonObject.getString("appServerAddress");
        String appServerPort = jsonObject.getString("appServerPort");
        String appServerName = jsonObject.getString("appServerName");
        init(appServerAddress, appServerPort, appServerName);
    }

    /**
     * Dispatches on an exact, case-sensitive match with GET or POST. Any other value, null or
     * "get" included, sends nothing, and the callback is never called.
     */
    private static void request(String method, String url, JSONObject params, AppStoreCallback callback) {
        if (GET.equals(method)) {
            doGet(url, params, callback);
        } else if (POST.equals(method)) {
            doPost(url, params, callback);
        }
    }

    /**
     * 全部更新数据
     *
     * @param params   JSONObject 请求参数
     * @param callback 请求回调接口
     */
    public static void updateAll(JSONObject params, AppStoreCallback callback) {
        // POST with params as the JSON body.
        doPost(AppStoreUrl.UPDATE_ALL, params, callback);
    }

    /**
     * 应用版本升级检查
     *
     * @param params   JSONObject 请求参数
     * @param callback 请求回调接口
     */
    public static void updateApp(JSONObject params, AppStoreCallback callback) {
        // POST with params as the JSON body.
        doPost(AppStoreUrl.UPDATE_APP, params, callback);
    }

    /**
     * 获取组件升级信息
     *
     * @param params   JSONObject 请求参数
     * @param callback 请求回调接口
     */
    public static void updateMicroApp(JSONObject params, AppStoreCallback callback) {
        // POST with params as the JSON body.
        doPost(AppStoreUrl.UPDATE_MICROAPP, params, callback);
    }

    /**
     * 用于自定义初始化网络请求地址
     *
     * @param appServerAddress 地址
     * @param appServerPort    端口号
     * @param appServerName    服务名称
     */
    public static void init(String appServerAddress, String appServerPort, String appServerName) {
        // Replaces the shared server used by every later request of this class.
        analysticsServer = new AppStoreServer(appServerAddress, appServerPort, appServerName);
    }
}
