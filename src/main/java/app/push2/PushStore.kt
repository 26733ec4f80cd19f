/*
 * Three synchronous calls: read the switch, write it, save the id.
 */
package app.push2

/**
 * 本地保存的业务推送开关与设备 ID
 */
interface PushStore {
    fun isPushEnabled(): Boolean

    fun setPushEnabled(enabled: Boolean)

    fun saveDeviceId(deviceId: String)
}
