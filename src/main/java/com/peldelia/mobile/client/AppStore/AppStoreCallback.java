/*
 * Callback interface that hands back a request's outcome as text.
 */
package com.peldelia.mobile.client.AppStore;

/**
 * Description: 请求回调接口，用于返回请求信息
 *
 */
public interface AppStoreCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
