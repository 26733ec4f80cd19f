/*
 * Sets horizontal padding chosen by the horizontal bits of a gravity value; top and bottom padding
 * are always zeroed.
 */
package app.table4

import android.view.Gravity
import android.view.View

/**
 * 只有水平方向的padding填充
 */
fun View.applyGravityPadding(
    gravity: Int,
    leftPadding: Int,
    rightPadding: Int
) {

    when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
        Gravity.LEFT,
        Gravity.START -> setPadding(leftPadding, 0, rightPadding, 0)
        // Right and end keep only rightPadding; center and any other value clear all padding.
        Gravity.RIGHT -> setPadding(0, 0, rightPadding, 0)
        Gravity.END -> setPadding(0, 0, rightPadding, 0)
        else -> setPadding(0, 0, 0, 0)
    }
}
