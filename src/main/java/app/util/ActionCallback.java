/*
 * Declares one success callback that carries data and one error callback that carries a message.
 */
package app.util;

/**
 * 业务动作回调接口，用于通知成功与失败。
 */
public interface ActionCallback {

    void onSuccess(String data);

    void onError(String message);
}
