package app.live

/** What a favourite mutation of a live does: save it to, or delete it from, the user's collection. */
enum class LiveFavoriteOperation { SAVE, DELETE }
