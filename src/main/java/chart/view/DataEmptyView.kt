/*
 * Shows a fixed empty-data message; the Box's size comes only from the caller's modifier, and with
 * the default it wraps the text.
 */
package chart.view

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors

/**
 * 暂无数据：居中的 12sp 占位文字
 */
@Composable
fun DataEmptyView(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text("暂无数据", color = ThemeColors.swatch25, fontSize = 12.sp)
    }
}
