/*
 * Draws a centred message with an optional tappable retry line below it. The widget keeps no
 * state: the caller controls the message, size, colour choice and retry visibility, and gets taps
 * through onRetry. Because showRetry and onRetry both have defaults, a bare call shows the default
 * message plus a retry line that does nothing when tapped.
 */
package app.compose.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors

/**
 * 错误内容视图
 *
 * @param text 错误文本描述信息
 * @param fontSize 文本字体大小
 * @param highlighted 是否高亮显示
 * @param showRetry 是否显示重试按钮
 * @param onRetry 重试按钮点击回调
 */
@Composable
fun QErrorWidget(
    modifier: Modifier = Modifier,
    text: String = "暂无数据",
    fontSize: TextUnit = 12.sp,
    highlighted: Boolean = true,
    showRetry: Boolean = true,
    onRetry: () -> Unit = {}
) {
    // The caller's modifier goes only on the Column, so vertical centering has a visible effect
    // only when that modifier gives the Column more height than its content needs.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Full width with 20dp side padding and TextAlign.Center keeps wrapped lines centred.
        // highlighted true uses swatch24, and false uses swatch25.
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            text = text,
            color = if (highlighted) ThemeColors.swatch24 else ThemeColors.swatch25,
            fontSize = fontSize,
            textAlign = TextAlign.Center,
        )
        // 重试按钮（仅在 showRetry 为 true 时显示）
        if (showRetry) {
            // Padding comes before clickable, so only the text itself responds to taps and the
            // 20dp and 10dp padding does not. The label reuses the message's fontSize.
            Text(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .clickable { onRetry.invoke() },
                text = "点击重试",
                color = ThemeColors.swatch25,
                fontSize = fontSize,
            )
        }
    }
}
