/*
 * Callback pair for a network call: fail gets an error message, success the OkHttp Response.
 */
package com.peldelia.mobile.client.common.android.SecurityRequestUtils;

import okhttp3.Response;

/**
 * FileName: INetCallback
 * Description: 网络回调接口
 */

public interface INetCallback {
    void fail(String errorMsg);

    void success(Response response);
}
