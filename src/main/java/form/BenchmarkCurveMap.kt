/*
 * Two fixed tables, one per spread type, map curve display names to request codes.
 */
package form

/**
 * 基准曲线：显示名称到请求代码。G-Spread 取到期收益率曲线，Z-Spread 取即期曲线。
 */
object BenchmarkCurveMap {
    /**
     * linkedMapOf keeps insertion order, so a list built from the keys shows the 国债 curve first.
     */
    private val gCurves = linkedMapOf(
        "中债收益率曲线-到期-国债" to "CDC_GOV_YTM",
        "中债收益率曲线-到期-国开债" to "CDC_CDB_YTM",
    )
    private val zCurves = linkedMapOf(
        "中债收益率曲线-即期-国债" to "CDC_GOV_SPOT",
        "中债收益率曲线-即期-国开债" to "CDC_CDB_SPOT",
    )

    /**
     * Returns the map itself, read-only through the Map type.
     */
    fun gCurveCodes(): Map<String, String> = gCurves

    fun zCurveCodes(): Map<String, String> = zCurves
}
