/*
 * Holds three independent flags and derives two answers from them.
 */
package app.push2

/**
 * 推送所处环境：是否同意隐私协议、系统通知权限与业务推送开关。
 * 同意隐私协议后才注册推送 SDK；系统通知与业务开关都打开时才接收通知。
 */
data class PushEnvironment(
    val privacyAgreed: Boolean,
    val systemNotificationEnabled: Boolean,
    val businessPushEnabled: Boolean,
) {
    /**
     * Depends on privacyAgreed alone; the other two flags do not affect it.
     */
    val isPushEnabled: Boolean
        get() = privacyAgreed

    val canNotification: Boolean
        get() = systemNotificationEnabled && businessPushEnabled
}
