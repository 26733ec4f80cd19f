/*
 * Bridges React Native calls to gesture-pattern and biometric protection and to named key/value
 * storage. Each security entry point re-fetches mFingerManager from the current React Native
 * activity, converts the incoming map to JSON, and branches on its "type" field, "gesture" or
 * "biometrics". Gesture work goes through gestureManage, while biometric work runs a local prompt
 * followed by a SecurityLoginManager server request. CreateWritableNativeMap packs the results of
 * the set, change and verify calls into a status map. In closeSecurityPwd, the biometric flag held
 * by mFingerManager and the gesture state read through SecurityLoginManager are checked together,
 * so stored credentials are cleared only when neither method remains on.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.core.component.fingerprint.BiometricPromptManager;
import com.peldelia.mobile.client.core.component.patternlock.CommonListener;
import com.peldelia.mobile.client.core.component.patternlock.GestureManageImpl;
import com.peldelia.mobile.client.core.component.patternlock.PatternHelper;
import com.peldelia.mobile.client.core.component.patternlock.SecurityLoginManager;
import com.peldelia.mobile.client.core.manager.UserInfoManager;
import com.peldelia.mobile.client.core.utils.ValueUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

/**
 * React Native module exposing gesture and biometric security settings plus key/value storage
 * under the name "SecurityBridgeModule". Security calls report failure by resolving a result value
 * rather than rejecting; only getValue, getGlobalValue and, when the gesture query reports an
 * error, isSecurityEnable ever reject.
 */
public class SecurityBridgeModule extends ReactContextBaseJavaModule {

    /**
     * Application context captured at construction and used for string resources, gesture state
     * checks and the stored credentials.
     */
    private Context mContext;
    /**
     * Created once per module instance and reused by every gesture call.
     */
    private GestureManageImpl gestureManage;
    /**
     * Replaced at the start of each security entry point from AppManager's current activity, then
     * read later inside that call's callbacks, so it must be assigned before any branch uses it.
     */
    private BiometricPromptManager mFingerManager;

    public SecurityBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        gestureManage = new GestureManageImpl(reactContext);
    }

    /**
     * Builds the result map for a gesture or biometric operation, choosing keys by type. Set and
     * update carry status and msg, delete carries only status, and check also carries ticket; any
     * other type yields an empty map. type must be non-null because equals is called on it. The
     * casts hold because Arguments.createMap creates a native map.
     */
    public static WritableNativeMap CreateWritableNativeMap(String type, String status, String msg, String ticket) {
        WritableMap writableMap = Arguments.createMap();
        if (type.equals(PatternHelper.GESTURE_SET)) {
            writableMap.putString("status", status);
            writableMap.putString("msg", msg);
            return (WritableNativeMap) writableMap;
        }

        if (type.equals(PatternHelper.GESTURE_DELETE)) {
            writableMap.putString("status", status);
            return (WritableNativeMap) writableMap;
        }

        if (type.equals(PatternHelper.GESTURE_CHECK)) {
            writableMap.putString("status", status);
            writableMap.putString("msg", msg);
            writableMap.putString("ticket", ticket);
            return (WritableNativeMap) writableMap;
        }

        if (type.equals(PatternHelper.GESTURE_UPDATE)) {
            writableMap.putString("status", status);
            writableMap.putString("msg", msg);
            return (WritableNativeMap) writableMap;
        }
        return (WritableNativeMap) writableMap;
    }

    @Override
    public String getName() {
        return "SecurityBridgeModule";
    }

    /**
     * Enables a protection method. For "gesture", gestureManage drives the setup, and its "cancel"
     * error is reported as status "cancel". For "biometrics", the device must already have
     * enrolled fingerprints; a passed local prompt is followed by a server registration, and only
     * that registration's success turns the biometric setting on. A type other than these two
     * leaves the promise unsettled.
     */
    @ReactMethod
    public void setSecurityPwd(ReadableMap readableMap, Promise promise) {
        mFingerManager = BiometricPromptManager.from(AppManager.getRnActivity());

        JSONObject param = (JSONObject) JSON.toJSON(readableMap.toHashMap());

        if ("gesture".equals(param.getString("type"))) {
            gestureManage.setSecurityPwd(new CommonListener() {
                @Override
                public void onSuccess(String response) {
                    promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_SET, "success", "设置手势密码成功",""));
                }

                @Override
                public void onError(String errMsg) {
                    if ("cancel".equals(errMsg)) {
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_SET, "cancel", "取消设置手势密码","" ));
                    } else {
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_SET, "fail", errMsg,""));
                    }
                }
            });

        } else if ("biometrics".equals(param.getString("type"))) {
            if (mFingerManager.hasEnrolledFingerprints()) {
                mFingerManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                    @Override
                    public void onSucceeded() {
                        // Local biometric success alone is not enough: the setting is switched on
                        // only after the server accepts the registration, and switched off on any
                        // server error.
                        SecurityLoginManager.setSecurityPwdRequest(false, new CommonListener() {
                            @Override
                            public void onSuccess(String response) {
                                String fingerprintSetSuccess = mContext.getString(ResourceUtils.getStringId(mContext, "fingerprint_set_success"));
                                promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_SET, "success", fingerprintSetSuccess,""));
                                mFingerManager.setBiometricSettingEnable(true);
                            }

                            @Override
                            public void onError(String errMsg) {
                                promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_SET, "fail", errMsg,""));
                                mFingerManager.setBiometricSettingEnable(false);
                            }
                        });
                    }

                    // A single failed match settles nothing; only success, error or cancel resolve
                    // the promise.
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onError(int code, String reason) {
                        // Prompt errors force the biometric setting off, as do cancellations
                        // below.
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_SET, "fail", reason,""));
                        mFingerManager.setBiometricSettingEnable(false);
                    }

                    @Override
                    public void onCancel() {
                        // The cancel message comes from a string resource, unlike the fixed
                        // gesture messages.
                        String fingerprintSetCancel = mContext.getString(ResourceUtils.getStringId(mContext, "fingerprint_cancle"));
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_SET, "cancel", fingerprintSetCancel,""));
                        mFingerManager.setBiometricSettingEnable(false);
                    }
                });
            } else {
                // This branch is reached when no fingerprints are enrolled: the call fails at
                // once, no prompt is shown and the setting is left untouched.
                promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_SET, "fail", "手机没有设置指纹，请到手机设置页面添加指纹后，再次尝试",""));
            }
        }
    }

    /**
     * Disables a protection method and resolves true or false. Turning one method off sends the
     * close request and clears the stored credentials only when the other method is also off. For
     * example, closing gesture while biometrics stays enabled keeps the credentials. An unknown
     * type resolves false.
     */
    @ReactMethod
    public void closeSecurityPwd(ReadableMap readableMap, Promise promise) {
        mFingerManager = BiometricPromptManager.from(AppManager.getRnActivity());

        JSONObject param = (JSONObject) JSON.toJSON(readableMap.toHashMap());
        if ("gesture".equals(param.getString("type"))) {
            gestureManage.closeSecurityPwd(new CommonListener() {
                @Override
                public void onSuccess(String info) {
                    // Checked after the gesture is closed, so the flag tells whether biometrics is
                    // still enabled.
                    if (!mFingerManager.isBiometricSettingEnable()) {
                        SecurityLoginManager.closeGestureRequest();
                        UserInfoManager.getInstance(mContext).setCredentials("");
                    }
                    promise.resolve(true);
                }

                @Override
                public void onError(String errMsg) {
                    promise.resolve(false);
                }
            });
        } else if ("biometrics".equals(param.getString("type"))) {
            // The flag is cleared before the gesture check, and no biometric prompt or server call
            // is made to disable it.
            mFingerManager.setBiometricSettingEnable(false);
            if (!SecurityLoginManager.isEnableGesture(mContext)) {
                SecurityLoginManager.closeGestureRequest();
                UserInfoManager.getInstance(mContext).setCredentials("");
            }
            promise.resolve(true);
        } else {
            promise.resolve(false);
        }
    }

    /**
     * Changes the gesture pattern, but first requires that one is set. Biometrics cannot be
     * changed here and always resolves "fail" with a resource message; any other type leaves the
     * promise unsettled.
     */
    @ReactMethod
    public void changeSecurityPwd(ReadableMap readableMap, Promise promise) {
        mFingerManager = BiometricPromptManager.from(AppManager.getRnActivity());

        JSONObject param = (JSONObject) JSON.toJSON(readableMap.toHashMap());
        if ("gesture".equals(param.getString("type"))) {
            if (!SecurityLoginManager.isEnableGesture(mContext)) {
                promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_UPDATE, "fail", "没有设置手势密码","" ));
                return;
            }
            gestureManage.updateSecurityPwd(new CommonListener() {
                @Override
                public void onSuccess(String response) {
                    promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_UPDATE, "success", "更新手势密码成功","" ));
                }

                @Override
                public void onError(String errMsg) {
                    if ("cancel".equals(errMsg)) {
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_UPDATE, "cancel", "取消更新手势密码","" ));
                    } else {
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_UPDATE, "fail", errMsg,"" ));
                    }
                }
            });
        } else if ("biometrics".equals(param.getString("type"))) {
            String errMsg = mContext.getString(ResourceUtils.getStringId(mContext, "fingerprint_un_update"));
            promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_UPDATE, "fail", errMsg,"" ));
        }
    }

    /**
     * Checks the user with the chosen method and resolves a GESTURE_CHECK map whose ticket is
     * always empty here. Both paths treat a JSON error body with status 401 as a reason to turn
     * the biometric setting off, then still resolve "fail" with the raw error text.
     */
    @ReactMethod
    public void verifySecurityPwd(ReadableMap readableMap, Promise promise) {
        mFingerManager = BiometricPromptManager.from(AppManager.getRnActivity());

        JSONObject param = (JSONObject) JSON.toJSON(readableMap.toHashMap());

        if ("gesture".equals(param.getString("type"))) {
            if (!SecurityLoginManager.isEnableGesture(mContext)) {
                promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "fail", "没有设置手势密码", ""));
                return;
            }
            gestureManage.verifySecurityPwd(new CommonListener() {
                @Override
                public void onSuccess(String response) {
                    promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "success", "校验成功", ""));
                }

                @Override
                public void onError(String errMsg) {
                    if ("cancel".equals(errMsg)) {
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "cancel", "取消手势密码验证", ""));
                    } else {
                        // errMsg may be a JSON body or plain text; a parse failure is only logged,
                        // so plain messages still reach the promise unchanged.
                        try{
                            JSONObject responseJsonObject = JSONObject.parseObject(errMsg);
                            if (null != responseJsonObject) {
                                Integer status = responseJsonObject.getInteger("status");
                                if (status != null && status == 401) {
                                    mFingerManager.setBiometricSettingEnable(false);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("SecurityBridgeModule",e.toString());
                        }
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "fail", errMsg, ""));
                    }
                }
            });
        } else if ("biometrics".equals(param.getString("type"))) {
            // Verification is offered only when the biometric setting is on, not merely when the
            // hardware supports it.
            if (mFingerManager.isBiometricSettingEnable()) {
                mFingerManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                    @Override
                    public void onSucceeded() {
                        // After the local prompt passes, the server must still confirm the login
                        // before success is reported.
                        SecurityLoginManager.loginVerifyRequest(false, new CommonListener() {
                            @Override
                            public void onSuccess(String response) {
                                String fingerprintCheckSucceeded = mContext.getString(ResourceUtils.getStringId(mContext, "biometric_dialog_state_succeeded"));
                                promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "success", fingerprintCheckSucceeded, ""));
                            }

                            @Override
                            public void onError(String errMsg) {
                                // Same 401 handling as the gesture path. For example, an error
                                // body whose status is 401 clears the biometric flag, while a body
                                // with status 500 or with no status leaves it unchanged.
                                try{
                                    JSONObject responseJsonObject = JSONObject.parseObject(errMsg);
                                    if (null != responseJsonObject) {
                                        Integer status = responseJsonObject.getInteger("status");
                                        if (status != null && status == 401) {
                                            mFingerManager.setBiometricSettingEnable(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("SecurityBridgeModule",e.toString());
                                }

                                promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "fail", errMsg, ""));
                            }
                        });
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onError(int code, String reason) {
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "fail", reason, ""));
                    }

                    @Override
                    public void onCancel() {
                        String fingerprintCheckCancel = mContext.getString(ResourceUtils.getStringId(mContext, "fingerprint_cancle"));
                        promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "cancel", fingerprintCheckCancel, ""));
                    }
                });
            } else {
                promise.resolve(CreateWritableNativeMap(PatternHelper.GESTURE_CHECK, "fail", "没有设置指纹验证", ""));
            }
        }
    }

    /**
     * Reports whether a method can be used. Gesture is always reported as supported; biometrics
     * reports supportType "finger" together with the prompt availability from mFingerManager. Any
     * other type resolves an empty map.
     */
    @ReactMethod
    public void supportSecurityPwd(ReadableMap readableMap, Promise promise) {
        mFingerManager = BiometricPromptManager.from(AppManager.getRnActivity());
        JSONObject param = (JSONObject) JSON.toJSON(readableMap.toHashMap());
        String type = param.getString("type");
        WritableMap writableMap = Arguments.createMap();
        if ("gesture".equals(type)) {
            writableMap.putString("supportType", "gesture");
            writableMap.putBoolean("support", true);
        } else if ("biometrics".equals(type)) {
            boolean mSupportFinger = mFingerManager.isBiometricPromptEnable();
            writableMap.putString("supportType", "finger");
            writableMap.putBoolean("support", mSupportFinger);
        }
        promise.resolve(writableMap);
    }

    /**
     * Lists both methods' enabled state as an array, biometrics first and gesture second. The
     * gesture state arrives asynchronously from gestureManage, and only the exact text "true"
     * counts as enabled; the biometric flag is read at that same moment. A gesture query error
     * rejects with its message.
     */
    @ReactMethod
    public void isSecurityEnable(Promise promise) {
        mFingerManager = BiometricPromptManager.from(AppManager.getRnActivity());
        gestureManage.isSecurityPwdEnable(new CommonListener() {
            @Override
            public void onSuccess(String info) {
                boolean isFingerprintEnable = mFingerManager.isBiometricSettingEnable();
                boolean isGestureEnable = "true".equals(info);

                WritableArray writableArray = Arguments.createArray();

                WritableMap securityBiometric = Arguments.createMap();
                securityBiometric.putString("securityType", "biometrics");
                if (isFingerprintEnable) {
                    securityBiometric.putBoolean("enable", true);
                } else {
                    securityBiometric.putBoolean("enable", false);
                }
                WritableMap securityGesture = Arguments.createMap();
                securityGesture.putString("securityType", "gesture");
                if (isGestureEnable) {
                    securityGesture.putBoolean("enable", true);
                } else {
                    securityGesture.putBoolean("enable", false);
                }

                writableArray.pushMap(securityBiometric);
                writableArray.pushMap(securityGesture);

                promise.resolve(writableArray);
            }

            @Override
            public void onError(String err) {
                promise.reject(err);
            }
        });
    }

    /**
     * Fire-and-forget write with no promise, so the caller gets no confirmation or error.
     */
    @ReactMethod
    public void setValue(String name, String key, String value) {
        ValueUtils.setValue(name, mContext, key, value);
    }

    /**
     * A null value rejects with "key invalid!", while an empty string resolves normally; encrypt
     * is passed through to ValueUtils for the read.
     */
    @ReactMethod
    public void getValue(String name, String key, boolean encrypt, Promise promise) {
        String value = ValueUtils.getValue(name, mContext, key, encrypt);
        if (value == null) {
            promise.reject("key invalid!");
        } else {
            promise.resolve(value);
        }
    }

    /**
     * Same as setValue but without a name, writing to the global store.
     */
    @ReactMethod
    public void setGlobalValue(String key, String value) {
        ValueUtils.setGlobalValue(mContext, key, value);
    }

    /**
     * Same null-to-reject rule as getValue, applied to the global store.
     */
    @ReactMethod
    public void getGlobalValue(String key, boolean encrypt, Promise promise) {
        String value = ValueUtils.getGlobalValue(mContext, key, encrypt);
        if (value == null) {
            promise.reject("key invalid!");
        } else {
            promise.resolve(value);
        }
    }
}
