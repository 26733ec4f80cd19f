package app.home.matrix

import app.mimevo.MimeVoCurveState

/**
 * 曲线缓存项：响应数据、标签、选中标签与曲线状态。
 */
internal data class MimeVoCurveCacheEntry(
  val response: List<Any?>,
  val labels: List<String>,
  val selectedLabel: String,
  val curveState: MimeVoCurveState,
)
