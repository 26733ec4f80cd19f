package app.subscription2

/** How a direct-socket item set is written: by key difference, or in subscribe-id batches. */
enum class ItemSetMode { KEY_DIFF, SUBSCRIBE_ID_BATCH }
