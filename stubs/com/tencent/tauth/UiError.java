// Stand-in for Tencent QQ (com.tencent.tauth / com.tencent.connect), a share service no registry serves: written
// from the callers. It answers as an unavailable service would: every share reports an error.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
