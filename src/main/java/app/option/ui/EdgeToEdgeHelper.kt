/*
 * Puts an activity into full-screen mode: the window draws under the cutout and the system bars,
 * and the bars are hidden. hideSystemBars sets the cutout mode and then hides the bars, using the
 * insets controller on API 30 and up or the old visibility flags below that. setUpEdgeToEdge first
 * calls hideSystemBars. Then it installs an insets listener that adds the system bars' left and
 * right insets to the content view's original side margins. applyHorizontalMargins writes those
 * margins only when they change.
 */
package app.option.ui

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object EdgeToEdgeHelper {
    fun hideSystemBars(activity: Activity) {
        setUpCutoutMode(activity)
        // Returns when the activity is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val window = activity.window
        // peekDecorView does not create the decor view, so this returns early when the window has
        // no views yet instead of forcing them.
        if (window.peekDecorView() == null) return

        // Lets content draw behind the system bars instead of being inset by the window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.apply {
                hide(android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars())
                // Hidden bars come back for a short time when the user swipes from the edge.
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // 与 WindowInsetsController.hide 等价的 View 标志组合
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // 内容绘制到导航栏区域
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // 隐藏状态栏与导航栏
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    fun setUpEdgeToEdge(activity: Activity, content: View) {
        hideSystemBars(activity)

        // 读取内容区原始左右 margin，与系统左右 inset 叠加，不替换为 0
        val params = content.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // The base margins are read once, so repeated insets passes add to the original values
        // rather than adding up.
        val baseLeft = params.leftMargin
        val baseRight = params.rightMargin

        var appliedSystem = Insets.NONE
        // insets 变化时重新计算左右外边距
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            val candidateSystem =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 避免全 0 的 inset 覆盖已应用的外边距
            if (candidateSystem.left > 0 ||
                candidateSystem.right > 0){
                // An insets pass with zero on both sides keeps the last non-zero inset; e.g. base
                // left 16 and inset 80 give 96, and a later 0/0 pass still gives 96.
                appliedSystem = candidateSystem
            }
            applyHorizontalMargins(
                content,
                baseLeft + appliedSystem.left,      // 基线 left + 系统左 inset
                baseRight + appliedSystem.right     // 基线 right + 系统右 inset
            )
            // Returns the insets unconsumed, so child views still receive them.
            insets
        }
        // Asks for an insets pass now, so the margins are set without waiting for the next window
        // change.
        ViewCompat.requestApplyInsets(content)
    }

    fun setShortEdgesCutoutMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attrs = activity.window.attributes
            // Writes the window attributes only when the mode differs, which skips a redundant
            // window update on repeat calls.
            if (attrs.layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                attrs.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                activity.window.attributes = attrs
            }
        }
    }

    /**
     * Configures the display cutout mode while the activity is alive.
     * Used by [hideSystemBars].
     */
    fun setUpCutoutMode(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        setShortEdgesCutoutMode(activity)
    }

    fun applyHorizontalMargins(view: View, leftMargin: Int, rightMargin: Int) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Insets listeners can fire many times, and returning here avoids resetting layoutParams,
        // which would ask for a new layout each time.
        if (lp.leftMargin == leftMargin && lp.rightMargin == rightMargin) return
        lp.leftMargin = leftMargin
        lp.rightMargin = rightMargin
        view.layoutParams = lp
    }
}
