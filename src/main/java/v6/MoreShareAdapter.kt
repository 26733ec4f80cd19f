package v6

import com.blankj.utilcode.util.BarUtils

/** The status bar height in px; hands on to blankj BarUtils. */
object MoreShareAdapter {
    fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()
}
