/*
 * Wraps the platform biometric prompt for one Activity, and stores in app preferences whether the
 * user turned biometric login on. canAuthenticate asks BiometricManager about strong biometrics
 * and feeds both capability checks. authenticate shows a prompt titled with the app's label and
 * maps its outcomes to the four callback methods on the main thread.
 */
package com.peldelia.mobile.client.core.component.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

/**
 * Fingerprint login through the platform's BiometricPrompt, and the user's setting whether biometric login is on.
 */
public class BiometricPromptManager {

    private static final String BIOMETRIC_SETTING_KEY = "biometric_setting_enable";

    public interface OnBiometricIdentifyCallback {
        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    private final Activity mActivity;

    private BiometricPromptManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call makes a new instance that holds only the Activity.
     */
    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    /** The device has biometric hardware that can be used. */
    public boolean isBiometricPromptEnable() {
        int result = canAuthenticate();
        // Also true when nothing is enrolled, so this reports usable hardware;
        // hasEnrolledFingerprints also requires an enrolled biometric.
        return result == BiometricManager.BIOMETRIC_SUCCESS || result == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    public boolean hasEnrolledFingerprints() {
        return canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    private int canAuthenticate() {
        BiometricManager manager = (BiometricManager) mActivity.getSystemService(Context.BIOMETRIC_SERVICE);
        // A missing service counts as no hardware, so both checks then return false.
        return manager == null ? BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                : manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    public boolean isBiometricSettingEnable() {
        // Returns false until the setting has been saved.
        return SharedPreferenceUtil.getAppPreference(mActivity).getBoolean(BIOMETRIC_SETTING_KEY, false);
    }

    public void setBiometricSettingEnable(boolean enable) {
        // commit writes synchronously, so a read made right after this call sees the new value.
        SharedPreferenceUtil.getAppPreference(mActivity).edit().putBoolean(BIOMETRIC_SETTING_KEY, enable).commit();
    }

    public void authenticate(final OnBiometricIdentifyCallback callback) {
        BiometricPrompt prompt = new BiometricPrompt.Builder(mActivity)
                .setTitle(mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()))
                .setNegativeButton(mActivity.getString(android.R.string.cancel), mActivity.getMainExecutor(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onCancel();
                            }
                        })
                .build();
        // onAuthenticationFailed means a biometric was not recognised and the prompt stays open,
        // so onFailed can fire several times before a final outcome.
        prompt.authenticate(new CancellationSignal(), mActivity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A cancel by the user or the system reaches onCancel, as the negative button
                // does; any other error goes to onError with the platform's code and message.
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED
                        || errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, String.valueOf(errString));
                }
            }
        });
    }
}
