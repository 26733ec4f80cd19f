package app.home.adapter

import android.view.View

/**
 * 点差矩阵分享目标
 * @param view 目标视图
 * @param width 可选的宽度
 * @param height 可选的高度
 */

data class MimeVoShareTarget(
    val view: android.view.View,
    val width: Int = 0,
    val height: Int = 0
)
