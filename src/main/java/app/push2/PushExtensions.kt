/*
 * Maps push errors and app events to fixed snake_case string tags, and decides which SDK errors
 * carry a usable code.
 */
package app.push2

/**
 * Only SdkError with a non-blank code qualifies; a null, empty or whitespace-only code gives
 * false, as do the other subtypes.
 */
fun PushError.isReportableSdkError(): Boolean =
    this is PushError.SdkError && !code.isNullOrBlank()

fun PushError.errorTag(): String = when (this) {
    PushError.EmptyDeviceId -> "empty_device_id"
    PushError.SdkTimeout -> "sdk_timeout"
    is PushError.SdkError -> "sdk_error"
    is PushError.Unexpected -> "unexpected_exception"
}

/**
 * This when has no else branch, so a new AppEvent case will not compile until it gets a name here.
 */
fun AppEvent.triggerName(): String = when (this) {
    AppEvent.ApplicationStart -> "application_start"
    AppEvent.Foreground -> "foreground"
    AppEvent.PermissionChanged -> "permission_changed"
    AppEvent.BusinessSwitchChanged -> "business_switch_changed"
    AppEvent.LoginChanged -> "login_changed"
    AppEvent.Logout -> "logout"
    AppEvent.Manual -> "manual"
}
