/*
 * Backs the gesture-password flow: it stores the pattern and an enabled flag in SharedPreferences,
 * checks an entered pattern against the stored one, and calls the server to enable credentials,
 * log in with them or disable them. All three server calls go through GestureNetRequest. It
 * collects user and device data on a pool thread and posts a JSON body with OkHttp's enqueue, so
 * callbacks arrive on OkHttp's threads. Results come back through CommonListener and through
 * PatternHelper's message, colour and finish state, which updateShowMsg pushes to the running
 * PatternLockerActivity on its UI thread. The do methods that update the screen need that activity
 * to be alive.
 */
package com.peldelia.mobile.client.core.component.patternlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.core.manager.UserInfoManager;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.utilsmanager.Encryption;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.activity.RnActivity;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.core.manager.UniqueIdManager;

import java.io.IOException;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SecurityLoginManager {

    private static final String TAG = "SecurityLoginManager";

    /**
     * 手势密码请求
     *
     * @param url                        api
     * @param needHead                   附带凭证的 header 名称，为 null 时不添加
     * @param gestureNetRequestCallback callback
     */
    public static void GestureNetRequest(final String url, final String needHead, final GestureNetRequestCallback gestureNetRequestCallback) {
        // Each call creates a new cached pool and submits one task. Reading user info and config
        // happens off the caller's thread, and the HTTP call is enqueued, so its callback runs on
        // an OkHttp thread.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                RnActivity rnActivity = AppManager.getRnActivity();

                final OkHttpClient okHttpClient = SecurityRequest.getOkHttpClient();

                String credentials = "";

                // Credentials are loaded only when the header name is exactly "credentials". Any
                // other non-null header name is sent with an empty value.
                if ("credentials".equals(needHead)) {
                    credentials = UserInfoManager.getInstance(rnActivity).getCredentials();
                }
                String userName = UserInfoManager.getInstance(rnActivity).getUserName();
                String uniqueId = UniqueIdManager.getInstance(rnActivity).getClientUniqueId();
                String entryAppId = ConfigManager.getEntryAppId(rnActivity);
                String deviceName = CommonUtils.getModelName();
                // Null or empty values become empty strings. The header value passed to OkHttp's
                // addHeader, which rejects null, is then never null, and loginName is always a
                // string in the body.
                if (TextUtils.isEmpty(credentials)) {
                    credentials = "";
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = "";
                }


                final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appId", entryAppId);
                jsonObject.put("deviceId", uniqueId);
                jsonObject.put("deviceName", deviceName);
                jsonObject.put("deviceType", "ANDROID");
                jsonObject.put("loginName", userName);

                RequestBody body = RequestBody.create(JSON, jsonObject.toJSONString());


                // Example: address "A", port "P", no server name and url "/x" give
                // "A:P/api/mobile/iam/x". With server name "S" the result is
                // "A:P/S/api/mobile/iam/x". Request.Builder.url needs the address to carry an http
                // or https scheme.
                String baseUrl = "/api/mobile/iam";
                String urlNam = baseUrl + url;
                JSONObject lunchConfig = ConfigManager.getClientConfig();
                String ip = lunchConfig.getString("appServerAddress");
                String port = lunchConfig.getString("appServerPort");
                String name = lunchConfig.getString("appServerName");
                if (TextUtils.isEmpty(name)) {
                    urlNam = ip + ":" + port + urlNam;
                } else {
                    urlNam = ip + ":" + port + "/" + name + urlNam;
                }
                Log.d(TAG, "Request Url is :" + urlNam);
                Request.Builder builder = new Request.Builder()
                        .url(urlNam)
                        .addHeader("Content-Type", "application/json")
                        .post(body);
                // needHead is the header name. closeGestureRequest and setSecurityPwdRequest pass
                // null, so no credential header is added for them.
                if (needHead != null) {
                    builder.addHeader(needHead, credentials);
                }
                final Request request = builder.build();

                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Both outcomes are forwarded unchanged, and the receiving callback is
                        // responsible for reading or closing the Response.
                        gestureNetRequestCallback.onFailure(call, e);
                    }
                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        gestureNetRequestCallback.onResponse(call, response);
                    }
                });

            }
        });

    }

    /**
     * Runs on OkHttp's callback thread, not the UI thread. Implementations that touch views have
     * to switch threads themselves.
     */
    public interface GestureNetRequestCallback {
        /**
         * onFailure
         *
         * @param call 通信Call
         * @param e    异常
         */
        void onFailure(Call call, IOException e);

        /**
         * onResponse
         *
         * @param call     通信Call
         * @param response 结果
         */
        void onResponse(Call call, Response response) throws IOException;
    }

    /**
     * 关闭手势请求
     */
    public static void closeGestureRequest() {
        // Fire-and-forget disable request: failures are ignored and the response is closed without
        // being read.
        GestureNetRequest("/mapi/users/credentials/disable",
                null,
                new GestureNetRequestCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                });
    }

    /**
     * Reports the local enabled flag through onSuccess as the string "true" or "false". It makes
     * no network call.
     */
    public static void doGestrueCheckEnable(Context context, PatternHelper patternHelper, CommonListener commonListener) {
        if (isEnableGesture(context)) {
            commonListener.onSuccess("true");
        } else {
            commonListener.onSuccess("false");
        }
    }

    /**
     * Local only: turns the flag off and overwrites the stored pattern with an empty one, then
     * reports success without contacting the server.
     */
    public static void doGestrueClose(Context context, CommonListener commonListener) {
        setEnableGesture(context, false);
        saveToStorage("", context);
        commonListener.onSuccess("");
    }

    /**
     * The pattern is saved and the flag set to true before the server call. setSecurityPwdRequest
     * then rewrites the flag from the result and turns it off if enabling credentials fails. The
     * flag write uses the lock screen instance as its Context, so that screen must be running.
     */
    static void doGestrueSet(String pwd, PatternHelper patternHelper, CommonListener commonListener) {
        // save pwd
        saveToStorage(pwd, AppManager.getRnActivity());
        setEnableGesture(PatternLockerActivity.patternLockerActivity, true);
        // change text message
        patternHelper.setFinish(true);
        patternHelper.setMessage(patternHelper.getSetSuccess());
        patternHelper.setTextColor(patternHelper.getRightColor());
        updateShowMsg();
        setSecurityPwdRequest(true, commonListener);
    }

    /**
     * Unlike doGestrueSet, the flag is not touched before the request. Because isGestrue is true,
     * setSecurityPwdRequest sets it only from the server result.
     */
    public static void doGestrueUpdate(String pwd, PatternHelper patternHelper, CommonListener commonListener) {
        //save pwd
        saveToStorage(pwd, AppManager.getRnActivity());

        // change text message
        patternHelper.setMessage(patternHelper.getUpdateSuccess());
        patternHelper.setTextColor(patternHelper.getRightColor());
        patternHelper.setFinish(true);
        updateShowMsg();
        setSecurityPwdRequest(true, commonListener);
    }

    public static void doGestureLogin(final String pwd, final String type, final PatternHelper patternHelper, final CommonListener commonListener) throws Exception {
        String pwdRestore = getFromStorage(AppManager.getRnActivity());
        JSONObject jsonObjec = new JSONObject();
        boolean is_update_check = false;
        // pwd must be non-null. When nothing is stored, getFromStorage returns null, equals is
        // false, and every attempt takes the mismatch path. A match resets the shared
        // PatternHelper.times counter.
        if (pwd.equals(pwdRestore)) {
            //SUCCESS!!!
            PatternHelper.times = 0;
            // Check mode: shows success, marks the helper finished and logs in with the stored
            // credential. The listener hears the outcome only from loginVerifyRequest.
            if (type.equals(PatternHelper.GESTURE_CHECK)) {
                patternHelper.setMessage((patternHelper.getVerifyeSuccess()));
                patternHelper.setTextColor(patternHelper.getRightColor());
                patternHelper.setFinish(true);
                loginVerifyRequest(true, commonListener);

            } else if (type.equals(PatternHelper.GESTURE_DELETE)) {

            } else if (type.equals(PatternHelper.GESTURE_UPDATE)) {
                // First step of an update: a match of the old pattern marks the check as passed
                // and selects the updateShowMsg variant that also swaps the upper notice.
                patternHelper.setMessage((patternHelper.getUpdateFriendNoticeSuccess()));
                patternHelper.setTextColor(patternHelper.getRightColor());
                patternHelper.setUpdateCheckSuccess(true);
                is_update_check = true;

            }
        } else {
            // A wrong old pattern in update mode only shows the failure text. The
            // remaining-attempts check below is not applied to this mode.
            if (type.equals(PatternHelper.GESTURE_UPDATE)) {
                patternHelper.setMessage(patternHelper.getUpdateFriendNoticeFail());
                patternHelper.setTextColor(patternHelper.getErrorColor());
                jsonObjec.put("msg", patternHelper.getVerifyFail());
                patternHelper.setUpdateCheckSuccess(false);
            } else {
                patternHelper.setMessage((patternHelper.getPwdErrorMsg()));
                patternHelper.setTextColor(patternHelper.getErrorColor());

                // When getRemainTimes reports zero, the helper is marked finished so the next grid
                // clear closes the screen, and the listener receives an error about reaching the
                // attempt limit.
                if (patternHelper.getRemainTimes() == 0) {
                    jsonObjec.put("status", "fail");
                    if (type.equals(PatternHelper.GESTURE_CHECK)) {
                        jsonObjec.put("msg", patternHelper.getVerifyFail());
                        jsonObjec.put("ticket", "");

                    } else if (type.equals(PatternHelper.GESTURE_DELETE)) {
                    } else if (type.equals(PatternHelper.GESTURE_UPDATE)) {
                    }
                    patternHelper.setFinish(true);

                    commonListener.onError("错误尝试次数达到最大，请稍后尝试");
                }
            }
        }
        // The screen is refreshed after every branch, posted to the activity's UI thread.
        if (is_update_check) {
            updateShowMsg(type);
        } else {
            updateShowMsg();
        }

    }

    /**
     * The pattern is kept in default preferences under the Base64 form of a fixed key name, with
     * the value Base64-encoded as well. A missing or empty stored value returns null instead of
     * being decoded.
     */
    public static String getFromStorage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String pwdDecipher = sp.getString(Encryption.codeStringToBase64("GESTURE_PWD_KEY"), null);
        if ("".equals(pwdDecipher) || pwdDecipher == null) {
            return null;
        } else {
            return Encryption.decodeBase64String(pwdDecipher);
        }
    }

    /**
     * The flag lives in a separate private preferences file and reads false when it has never been
     * written.
     */
    public static boolean isEnableGesture(Context context) {
        SharedPreferences sp = context.getSharedPreferences("GESTURE", Context.MODE_PRIVATE);
        return sp.getBoolean("GESTURE_ENABLE", false);
    }

    /**
     * 凭证登录校验请求
     *
     * @param changeGestureStatue 未使用
     * @param commonListener 回调
     */
    public static void loginVerifyRequest(final boolean changeGestureStatue, final CommonListener commonListener) {
        // Sends the stored credential in a "credentials" header. On 200 the response body is saved
        // as user info and the listener gets success. On 401 the credential is cleared, the
        // gesture flag is turned off and the body is reported as an error. Any other status
        // reports the body as an error.
        GestureNetRequest("/mapi/users/login/credentials", "credentials", new GestureNetRequestCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
                commonListener.onError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean gestureStatus = changeGestureStatue;
                // OkHttp's string() consumes and closes the body, so it is read once here, before
                // the status check, and reused in every branch.
                String responseBody = response.body().string();
                if (response.code() == 200) {
                    JSONObject resultElement = JSON.parseObject(responseBody);
                    UserInfoManager.getInstance(AppManager.getRnActivity()).setUserInfo(resultElement.toJSONString());
                    Log.d(TAG, "登录 成功");
                    commonListener.onSuccess("");
                } else if (response.code() == 401) {
                    UserInfoManager.getInstance(AppManager.getRnActivity()).setCredentials("");
                    gestureStatus = false;
                    setEnableGesture(AppManager.getRnActivity(), gestureStatus);
                    Log.e(TAG, responseBody);
                    commonListener.onError(responseBody);
                } else {
                    Log.e(TAG, responseBody);
                    commonListener.onError(responseBody);
                }
            }
        });
    }

    /**
     * commit writes synchronously, so a getFromStorage call right afterwards sees the new value.
     * The key encoding has to match getFromStorage.
     */
    public static void saveToStorage(String pwd, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String key = Encryption.codeStringToBase64("GESTURE_PWD_KEY");
        String value = Encryption.codeStringToBase64(pwd);
        sp.edit().putString(key, value).commit();
    }

    /**
     * Synchronous commit, so isEnableGesture immediately reflects the new value.
     */
    public static void setEnableGesture(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("GESTURE", Context.MODE_PRIVATE);
        sp.edit().putBoolean("GESTURE_ENABLE", enable).commit();
    }

    /**
     * 启用凭证请求
     *
     * @param isGestrue      是否同步手势开关状态
     * @param commonListener 回调
     */
    public static void setSecurityPwdRequest(final boolean isGestrue, final CommonListener commonListener) {
        // On 200 the "token" field of the JSON body is stored as the new credential. When
        // isGestrue is true, the gesture flag follows the outcome: on for 200, off for failure or
        // any other status.
        GestureNetRequest("/mapi/users/credentials/enable", null, new GestureNetRequestCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
                if (isGestrue) {
                    setEnableGesture(AppManager.getRnActivity(), false);
                }
                commonListener.onError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, and its text goes either to JSON parsing or to the error
                // report.
                String responseBody = response.body().string();
                if (response.code() == 200) {
                    JSONObject resultElement = JSON.parseObject(responseBody);
                    String credential = resultElement.getString("token");
                    UserInfoManager.getInstance(AppManager.getRnActivity()).setCredentials(credential);
                    if (isGestrue) {
                        setEnableGesture(AppManager.getRnActivity(), true);
                    }
                    commonListener.onSuccess("");
                } else {
                    Log.e(TAG, responseBody);
                    if (isGestrue) {
                        setEnableGesture(AppManager.getRnActivity(), false);
                    }
                    commonListener.onError(responseBody);
                }
            }
        });
    }


    /**
     * Posts to the activity's UI thread because callers may be on network threads.
     * patternLockerActivity must be non-null here, that is, between its onCreate and onDestroy.
     */
    private static void updateShowMsg() {
        PatternLockerActivity.patternLockerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PatternLockerActivity.patternLockerActivity.updateMsg();
            }
        });
    }

    /**
     * Used after the old pattern is confirmed during an update. It swaps the upper notice before
     * refreshing the message.
     */
    private static void updateShowMsg(final String type) {
        PatternLockerActivity.patternLockerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type.equals(PatternHelper.GESTURE_UPDATE)) {
                    PatternLockerActivity.patternLockerActivity.setUpdateTextShow();
                }
                PatternLockerActivity.patternLockerActivity.updateMsg();
            }
        });
    }

}
