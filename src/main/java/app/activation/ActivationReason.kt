package app.activation

/**
 * What caused a page activation signal; [PageActivationSignal.reason] defaults to its name.
 */
enum class ActivationReason {
    UNKNOWN,
    ROOT_TAB,
    PARENT_TAB,
    HOST_VISIBILITY,
    VIEW_CREATED,
    VIEW_DESTROYED,
    LIFECYCLE_PAUSED,
    LIFECYCLE_RESUMED,
    ACTIVITY_RETURN
}
