package refresh

/** What started a load of the sector index list: the first request, a pull or the polling loop. */
enum class LoadSource {
    INITIAL,
    PULL_REFRESH,
    POLLING
}
