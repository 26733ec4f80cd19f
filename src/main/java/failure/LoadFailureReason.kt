package failure

/**
 * Why a page load failed: an ordinary failure, or a gateway permission denial.
 */
enum class LoadFailureReason {
    LOAD_FAILED,
    PERMISSION_DENIED,
}
