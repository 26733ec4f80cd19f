package app.live

/** A favourites delete succeeded when the server says so and, where it counts them, removed at least one live. */
fun isLiveDeleteSuccess(success: Boolean, deletedCount: Int?): Boolean = success && (deletedCount == null || deletedCount > 0)
