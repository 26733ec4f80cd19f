/*
 * Callback interface receiving a parsed JSON reply or an error message.
 */
package com.peldelia.mobile.client.analystics;

import com.alibaba.fastjson.JSONObject;

public interface AnalysticsCallback {
    void onSuccess(JSONObject response);

    void onFailure(String errorMsg);
}
