package app.keyboard

import android.view.View

/**
 * 设置视图为消失状态（不占位）
 */
fun View.setGone() {
    this.visibility = View.GONE
}

/**
 * 设置视图为不可见状态（占位但不显示）
 */
fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * 判断视图是否可见（可见状态为 VISIBLE）
 *
 * @return true 表示可见，false 表示不可见
 */
fun View.isVisible(): Boolean {
    // INVISIBLE and GONE both count as not visible; ancestors' visibility is not checked.
    return this.visibility == View.VISIBLE
}

/**
 * 设置视图为可见状态
 */
fun View.setVisible() {
    this.visibility = View.VISIBLE
}

/** The ViewVisibilityUtils.xxx(view) form the callers use. */
object ViewVisibilityUtils {
    fun setGone(view: View) = view.setGone()
    fun setInvisible(view: View) = view.setInvisible()
    fun setVisible(view: View) = view.setVisible()
    fun isVisible(view: View): Boolean = view.isVisible()
}
