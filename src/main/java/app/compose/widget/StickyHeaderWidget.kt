/*
 * A composable header row for a list. A full-width column paints the background. Inside it, a
 * padded row gives the text all the leftover width and places the trailing slot after it. An
 * optional 1dp divider sits beneath, and every colour defaults to a theme swatch but can be
 * overridden per call.
 */
package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors
import app.theme2.ThemeDimens

/**
 * A list's pinned section header: its text on the background, the trailing content at the end,
 * and a divider under it when asked.
 */
@Composable
fun StickyHeaderWidget(
    text: String,
    textColor: Color = ThemeColors.swatch24,
    showDivider: Boolean = true,
    backgroundColor: Color = ThemeColors.swatch16,
    trailingContent: @Composable () -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxWidth().background(backgroundColor)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen15),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text the space the trailing content leaves, which pushes that
            // content to the end.
            Text(text = text, color = textColor, fontSize = 13.sp, modifier = Modifier.weight(1f))
            trailingContent()
        }
        // The divider sits inside the background column but outside the padded row, so it spans
        // the full width.
        if (showDivider) HorizontalDivider(modifier = Modifier.height(1.dp), color = ThemeColors.swatch32)
    }
}
