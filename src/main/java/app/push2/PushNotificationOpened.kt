/*
 * Content of an opened push notification, passed to PushManager's opened listener.
 */
package app.push2

data class PushNotificationOpened(
    val title: String,
    val summary: String,
    val extraParams: String,
)
