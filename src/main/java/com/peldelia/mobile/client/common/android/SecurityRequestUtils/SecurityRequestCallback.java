/*
 * init passes the HTTP status or "-1" as the code on error, and "200" on success.
 */
package com.peldelia.mobile.client.common.android.SecurityRequestUtils;

/**
 * FileName: SecurityRequestCallback
 * Description: 安全握手结果回调
 */
public interface SecurityRequestCallback {
    void onError(String code, String message);

    void onSuccess(String code, String message);
}
