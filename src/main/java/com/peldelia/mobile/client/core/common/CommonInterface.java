/*
 * Callback contract: onSuccess carries a result object and a message, onFail only a message.
 */
package com.peldelia.mobile.client.core.common;

public interface CommonInterface {
    void onSuccess(Object data, String msg);
    void onFail(String msg);
}
