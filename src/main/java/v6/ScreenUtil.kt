package v6

import com.blankj.utilcode.util.ScreenUtils

/**
 * Screen size in pixels; hands on to blankj ScreenUtils.
 */
object ScreenUtil {
    fun screenWidth(): Int = ScreenUtils.getScreenWidth()

    fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()
}
