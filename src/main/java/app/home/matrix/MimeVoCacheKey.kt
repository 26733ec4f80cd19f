package app.home.matrix

import app.mimevo.MimeVoCacheIdentity
import app.mimevo.ViewMode

/**
 * 矩阵缓存的 key：日期、身份与展示模式。
 */
internal data class MimeVoCacheKey(
  val date: String,
  val identity: MimeVoCacheIdentity,
  val displayMode: ViewMode,
)
