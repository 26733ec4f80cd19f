/*
 * Lays out a news headline with its time on one row: the title takes up to two lines in the given
 * colour, and the time sits at the top right in a smaller grey style. The caller picks the title
 * colour for each row's state.
 */
package app.info.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors

/**
 * One news row: the title, in [titleColor] (read, important or plain), with [tailText] (its time)
 * after it.
 */
@Composable
fun NewsItemWidget(
	title: String,
	tailText: String,
	modifier: Modifier = Modifier,
	titleColor: Color = ThemeColors.swatch24,
) {
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.Top,
	) {
		// weight(1f) gives the title only the width the time leaves, so a long title wraps and
		// ends in an ellipsis instead of pushing the time off the row.
		Text(
			text = title,
			color = titleColor,
			fontSize = 15.sp,
			maxLines = 2,
			overflow = TextOverflow.Ellipsis,
			modifier = Modifier.weight(1f),
		)
		// The start padding keeps at least 8 dp between the title and the time.
		Text(
			text = tailText,
			color = ThemeColors.swatch60,
			fontSize = 12.sp,
			modifier = Modifier.padding(start = 8.dp),
		)
	}
}
