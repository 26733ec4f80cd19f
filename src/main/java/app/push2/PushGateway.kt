/*
 * Both operations report asynchronously through callbacks rather than return values; a failure's
 * code and description are nullable.
 */
package app.push2

/**
 * 推送 SDK 的设备注册与账号绑定
 */
interface PushGateway {
    fun register(callback: InitCallback)

    fun bindAccount(account: String, callback: PushCallback)

    /**
     * Takes no account argument, unlike bindAccount.
     */
    fun unbindAccount(callback: PushCallback)
}

/** 设备注册结果 */
interface InitCallback {
    fun onSuccess(result: PushRegistrationResult)

    fun onFailed(errorCode: String?, errorDesc: String?)
}

/** 账号绑定、解绑结果 */
interface PushCallback {
    fun onSuccess(response: String?)

    fun onFailed(errorCode: String?, errorDesc: String?)
}
