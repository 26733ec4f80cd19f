// Stand-in for Tencent QQ (com.tencent.tauth / com.tencent.connect), a share service no registry serves: written
// from the callers. It answers as an unavailable service would: every share reports an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** Newer SDK versions report warnings; listeners written for older ones need not. */
    default void onWarning(int code) {}
}
