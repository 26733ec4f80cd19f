/*
 * Provides composable lambdas for a reminder list screen: an app bar with a fixed title and two
 * section headers. The two headers share one layout and differ only in their label. Both headers
 * are LazyItemScope extensions taking an Int, so they run inside a lazy list item scope.
 */
package app.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.widget.QAppBar
import app.theme2.ThemeColors
import app.theme2.ThemeDimens

object StickyHeaderComposables {


    val reminderTitle: @Composable () -> Unit = {
        QAppBar(title = "消息提醒")
    }
    /**
     * Draws a full-width band in swatch29 with dimen13 horizontal and 4 dp vertical padding, with
     * the label in swatch25 at the top start. historyHeader repeats this layout with a different
     * label.
     */
    val todayHeader: @Composable LazyItemScope.(Int) -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .background(ThemeColors.swatch29)
                .padding(horizontal = ThemeDimens.dimen13, vertical = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(text = "今天", color = ThemeColors.swatch25)
        }
    }

    val historyHeader: @Composable LazyItemScope.(Int) -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .background(ThemeColors.swatch29)
                .padding(horizontal = ThemeDimens.dimen13, vertical = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(text = "历史", color = ThemeColors.swatch25)
        }
    }
}
