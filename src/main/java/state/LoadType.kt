package state

/** Which load a request is: the first, a pull-to-refresh, the next page, or none of these. */
enum class LoadType { LOAD_FIRST, REFRESH, LOAD_MORE, NONE }
