/*
 * Sends the container's HTTP calls through one shared okhttp client, and runs the handshake that
 * fills the static subscription key, key, IV and channel flag. init posts the handshake through
 * doPost. doGet, doPost, Microrequest and h5Request all reach send, unless a GET URL fails to
 * parse. send reloads the login flag and token, builds the request and enqueues it. Call init and
 * wait for its callback before relying on mIsOpenSecurityPass, securityKey or securityIv.
 */
package com.peldelia.mobile.client.common.android.SecurityRequestUtils;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.core.manager.AppManager;
import com.peldelia.mobile.client.core.manager.UniqueIdManager;
import com.peldelia.mobile.client.core.manager.UserInfoManager;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.utils.Constant;
import com.peldelia.mobile.client.utilsmanager.RSAUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * FileName: SecurityRequest
 * Description: 安全请求。All requests to the container's server go through one okhttp client whose
 * DataEncryptIntercptor adds the container's headers (app id, device id, subscription key, token) and, once the
 * security channel is open, AES-encrypts the bodies with the key and IV of the handshake. Callbacks run on okhttp's
 * threads.
 * The handshake posts the app id, device id and public key to HANDSHAKE_URL; the server answers
 * {"result":{"securityKey","securityIv","subscriptionKey"}}, key and IV encrypted with that public key (Base64). The
 * key and IV are read only to open the security channel (client config "enableSecurityChannel").
 */
public class SecurityRequest {

    /**
     * Appended to ConfigManager.getBaseUrl() by init.
     */
    public static final String HANDSHAKE_URL = "/api/mobile/security/mapi/handshake";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * These two flags hold only during h5Request's call into send, which reads them to tag the
     * request.
     */
    public static boolean isH5Request = false;
    public static boolean isH5RequestNeedToken = false;
    /**
     * Reloaded from UserInfoManager at the start of every send.
     */
    public static boolean mIsLogin = false;
    /**
     * False from the start of each init until a handshake with the channel enabled has decrypted
     * both the key and the IV.
     */
    public static boolean mIsOpenSecurityPass = false;
    public static String devicdId = "";
    public static String entryAppId = "";
    public static String subscriptionKey = "";
    public static String mToken;
    public static String mMicroToken = "";

    private static String securityKey = "";
    private static String securityIv = "";
    private static OkHttpClient okHttpClient;

    /**
     * Built lazily under the class lock, so every request shares one client and its interceptor.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new DataEncryptIntercptor()).build();
        }
        return okHttpClient;
    }

    public static String getSecurityKey() {
        return securityKey;
    }

    public static String getSecurityIv() {
        return securityIv;
    }

    /**
     * 安全握手: on success the security channel opens when the client config's "enableSecurityChannel" is true.
     */
    public static void init(final Context context, final SecurityRequestCallback callback) {
        entryAppId = ConfigManager.getEntryAppId(context);
        devicdId = UniqueIdManager.getInstance(context).getClientUniqueId();
        // Reset first, so a handshake that fails at any step leaves the channel closed.
        mIsOpenSecurityPass = false;
        JSONObject params = new JSONObject();
        params.put("appId", entryAppId);
        params.put("deviceId", devicdId);
        params.put("publicKey", Constant.AUTH_PUBLIC_KEY);
        doPost(ConfigManager.getBaseUrl() + HANDSHAKE_URL, null, params, new INetCallback() {
            @Override
            public void fail(String errorMsg) {
                callback.onError("-1", errorMsg);
            }

            @Override
            public void success(Response response) {
                try {
                    // The body is read before the status check so that a non-200 reply passes its
                    // body to onError as the message.
                    String body = response.body().string();
                    if (response.code() != 200) {
                        callback.onError(String.valueOf(response.code()), body);
                        return;
                    }
                    // If the reply has no "result" object, the next line throws; the exception is
                    // caught below and reported as onError("-1", ...).
                    JSONObject result = JSON.parseObject(body).getJSONObject("result");
                    subscriptionKey = result.getString("subscriptionKey");
                    JSONObject clientConfig = ConfigManager.getClientConfig();
                    // Boolean.valueOf(null) is false, so a missing setting keeps the channel
                    // closed; only "true", in any letter case, opens it.
                    boolean channel = clientConfig != null
                            && Boolean.valueOf(clientConfig.getString("enableSecurityChannel"));
                    if (channel) {
                        securityKey = decryptByPrivateKey(result.getString("securityKey"));
                        securityIv = decryptByPrivateKey(result.getString("securityIv"));
                    }
                    // Set only after both values are decrypted, so a decrypt exception leaves the
                    // flag false, although subscriptionKey is already stored by then.
                    mIsOpenSecurityPass = channel;
                    callback.onSuccess("200", "handshake success");
                } catch (Exception e) {
                    callback.onError("-1", e.toString());
                }
            }
        });
    }

    /**
     * Base64-decodes the value and the key constant, RSA-decrypts the value and reads the result
     * as UTF-8 text.
     */
    private static String decryptByPrivateKey(String base64) throws Exception {
        byte[] data = RSAUtils.decryptByPrivateKey(Base64.decode(base64, Base64.NO_WRAP),
                Base64.decode(Constant.AUTH_PRIVATE_KEY, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void doGet(String url, JSONObject headers, JSONObject params, INetCallback callback) {
        request("GET", url, headers, params, callback);
    }

    public static void doPost(String url, JSONObject headers, JSONObject params, INetCallback callback) {
        request("POST", url, headers, params, callback);
    }

    /**
     * GET puts params into the query string; other methods send them as the JSON body.
     */
    public static void request(String method, String url, JSONObject headers, JSONObject params, INetCallback callback) {
        if ("GET".equalsIgnoreCase(method)) {
            // HttpUrl.parse returns null rather than throwing for a malformed URL, so the failure
            // goes to the callback.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                callback.fail("invalid url: " + url);
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            send("GET", builder.build().toString(), headers, null, callback);
        } else {
            // Uses an empty string rather than null because OkHttp rejects a POST with no body;
            // null params become a zero-length JSON body.
            send(method, url, headers, params == null ? "" : params.toJSONString(), callback);
        }
    }

    /** Sends body, JSON text such as an array, as it is. */
    public static void Microrequest(String method, String url, JSONObject headers, String body, INetCallback callback) {
        send(method, url, headers, body == null ? "" : body, callback);
    }

    /**
     * A request of an H5 page: it carries the page's headers and, when needToken, the micro app token.
     */
    public static synchronized void h5Request(String method, String url, JSONObject headers, JSONObject data, boolean needToken,
                                 INetCallback callback) {
        // The flags are set before the call and cleared after it. request and send run on the
        // caller's thread, and send takes the same class lock, so no other thread's send sees
        // them.
        isH5Request = true;
        isH5RequestNeedToken = needToken;
        mMicroToken = AppManager.getApplication().getSharedPreferences("security_share", Context.MODE_PRIVATE)
                .getString("micro_app_token", "");
        request(method, url, headers, data, callback);
        isH5Request = false;
        isH5RequestNeedToken = false;
    }

    private static synchronized void send(String method, String url, JSONObject headers, String body, final INetCallback callback) {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(AppManager.getApplication());
        mIsLogin = userInfoManager.getUserInfo() != null;
        mToken = userInfoManager.getMicroToken();
        Request.Builder builder;
        try {
            // Request.Builder.url throws IllegalArgumentException on a malformed URL; this reports
            // it through fail instead of throwing.
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            callback.fail(e.toString());
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The body is null only on the GET path. The method is upper-cased, so a caller's "post"
        // is sent as POST.
        builder.method(method.toUpperCase(), body == null ? null : RequestBody.create(JSON_TYPE, body));
        if (isH5Request) {
            // Stored under the Boolean.class key, where request.tag(Boolean.class) reads it back;
            // requests that are not H5 carry no such tag.
            builder.tag(Boolean.class, isH5RequestNeedToken);
        }
        getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every status, including 4xx and 5xx, arrives here as success, so callers must
                // check response.code(), as init does.
                callback.success(response);
            }
        });
    }
}
