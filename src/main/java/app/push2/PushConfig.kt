/*
 * Holds the notification channel, vendor push credentials and SDK debug-log switch that
 * PushService reads when it registers.
 */
package app.push2

data class PushConfig(
    val notificationChannelId: String,
    val notificationChannelName: String,
    val miPushId: String,
    val miPushKey: String,
    val oppoAppKey: String,
    val oppoAppSecret: String,
    val enableSdkDebugLog: Boolean
)
