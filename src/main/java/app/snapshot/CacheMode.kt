package app.snapshot

/** Whether a load may be answered from a fresh cached value or must fetch. */
enum class CacheMode { USE_IF_FRESH, REVALIDATE }
