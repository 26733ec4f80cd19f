/*
 * Lays out two cards that share one look: a full-width column with a themed rounded background and
 * inner padding, with children stacked from the top and aligned to the start. CardContainer takes
 * its title as a composable slot. CardContainerTitled draws a fixed 16sp, weight-600 text title
 * and an optional gap before the content.
 */
package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.theme2.ThemeShapes

@Composable
fun CardContainer(
    modifier: Modifier = Modifier,

    title: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ThemeColors.swatch29, ThemeShapes.cornerShapeB)
            .padding(ThemeDimens.dimen14),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title slot runs before the content in the same column, with no spacing added between
        // the two.
        title()
        content()
    }
}


@Composable
fun CardContainerTitled(
    modifier: Modifier = Modifier,

    title: String,
    spacing: Dp = 10.dp,

    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ThemeColors.swatch29, ThemeShapes.cornerShapeB)
            .padding(ThemeDimens.dimen14),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.W600)
        // A spacing of zero or less adds no Spacer; the default of 10.dp leaves a 10dp gap under
        // the title.
        if (spacing > 0.dp) {
            Spacer(Modifier.height(spacing))
        }
        content()
    }
}
