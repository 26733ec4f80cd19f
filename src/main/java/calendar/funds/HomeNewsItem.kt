/*
 * Shows one tappable news row, with a title line above a smaller subtitle that has a fixed colour;
 * both texts default to "--" when the caller passes nothing.
 */
package calendar.funds

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors
import app.theme2.ThemeDimens

@Composable
fun HomeNewsItem(
    title: String = "--",
    subtitle: String = "--",
    titleColor: Color = ThemeColors.swatch24,
    onClick: () -> Unit = {}
) {
    // The clickable modifier comes after padding, so only the area inside the padding takes taps
    // and shows the press indication.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.dimen13, vertical = 10.dp)
            .clickable { onClick() }) {
        Text(text = title, color = titleColor, lineHeight = 20.sp)
        Spacer(Modifier.height(5.dp))
        Text(text = subtitle, color = ThemeColors.swatch25, fontSize = 12.sp)
    }
}
