/*
 * The cache is usable only without a forced refresh, with caching allowed, and with a non-blank
 * requested id equal to the cached one.
 */
package app.home.matrix

/**
 * 统一判断当前是否允许命中区块缓存。
 */
internal fun isCacheUsable(
  cachedSectionId: String,
  requestedSectionId: String,
  forceRefresh: Boolean,
  allowCache: Boolean,
): Boolean {
  if (forceRefresh) {
    return false
  }
  if (!allowCache) {
    return false
  }
  return if (requestedSectionId.isBlank()) false else cachedSectionId == requestedSectionId
}
