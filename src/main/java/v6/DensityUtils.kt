package v6

import com.blankj.utilcode.util.SizeUtils

/**
 * dp to px for layout code; hands on to blankj SizeUtils, which rounds to the nearest pixel.
 */
object DensityUtils {
    fun dp2px(dp: Float): Int = SizeUtils.dp2px(dp)
    fun dpToPx(dp: Float): Int = SizeUtils.dp2px(dp)
    fun dpToPxInt(dp: Float): Int = SizeUtils.dp2px(dp)
    fun dp(dp: Float): Int = SizeUtils.dp2px(dp)
}
