/*
 * Lays out a live-stream entry as a fixed-size cover image followed by a text column, with the
 * title above the time, spaced 10 dp apart and aligned to the top.
 */
package app.info.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.loadRemoteImage
import app.theme2.ThemeColors

/**
 * One live row: the cover [topImg], then the [title] over its [time].
 */
@Composable
fun NewsLiveItemWidget(
	modifier: Modifier = Modifier,
	topImg: String,
	title: String,
	time: String,
) {
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.spacedBy(10.dp),
		verticalAlignment = Alignment.Top,
	) {
		// The box is a fixed 96 by 54 dp (16:9), and Crop fills it completely, so covers of any
		// shape keep rows the same height.
		loadRemoteImage(raw = topImg, contentDescription = null, modifier = Modifier.size(96.dp, 54.dp), contentScale = ContentScale.Crop)
		Column {
			// The title is cut to two lines with an ellipsis. The time below it has no limit.
			Text(text = title, color = ThemeColors.swatch24, fontSize = 15.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
			Text(text = time, color = ThemeColors.swatch25, fontSize = 12.sp)
		}
	}
}
