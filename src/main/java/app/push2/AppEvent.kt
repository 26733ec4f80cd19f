/*
 * Seven fixed event kinds, one value for each kind of trigger.
 */
package app.push2

/**
 * 触发推送状态同步（reconcile）的应用事件
 */
enum class AppEvent {
    ApplicationStart,
    Foreground,
    PermissionChanged,
    BusinessSwitchChanged,
    LoginChanged,
    Logout,
    Manual
}
