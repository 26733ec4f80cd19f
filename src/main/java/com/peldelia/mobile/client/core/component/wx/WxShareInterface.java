/*
 * Callback pair used to report WeChat share success or error messages.
 */
package com.peldelia.mobile.client.core.component.wx;

public interface WxShareInterface {
    void onSuccess(String msg);
    void onError(String msg);
}
