/*
 * Shows a vertically and horizontally centered message, plus a tappable second line that calls
 * onRefresh when showRefresh is true.
 */
package app.compose.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors

/**
 * 空组件
 */
@Composable
fun QEmptyWidget(
    modifier: Modifier = Modifier,
    text: String = "暂无数据",
    fontSize: TextUnit = 12.sp,
    showRefresh: Boolean = false,
    onRefresh: () -> Unit = {}
) {
    // The caller's modifier sizes this column, so it sets the area in which both lines are
    // centered.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text, color = ThemeColors.swatch25, fontSize = fontSize
        )

        // When showRefresh is false the second line is not composed, so onRefresh cannot fire.
        if (showRefresh){
            Text(
                text = "点击刷新",
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .clickable {
                        onRefresh()
                    },
                color = ThemeColors.swatch25, fontSize = fontSize, )
        }
    }
}
