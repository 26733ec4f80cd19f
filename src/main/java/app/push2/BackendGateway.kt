/*
 * One suspending call, so callers run it in a coroutine and catch failures.
 */
package app.push2

/**
 * 把设备的推送开关同步到后台；失败时抛出异常
 */
interface BackendGateway {
    suspend fun updatePushSwitch(switchOn: Boolean, deviceId: String)
}
