package app.mimevo

/**
 * Cache identity for spread matrix data.
 */
data class MimeVoCacheIdentity(
    @JvmField
    val requestKey: String,
    @JvmField
    val termReference: SpreadTerm?,
)
