/*
 * Composable header row showing a title label followed by a small toggle switch; the caller owns
 * the checked state and receives every toggle through onCheckedChange.
 */
package app.info.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.QSwitch
import app.theme2.ThemeColors

@Composable
fun NewsHeaderSwitch(
	modifier: Modifier = Modifier,
	title: String,
	checked: Boolean,
	onCheckedChange: (Boolean) -> Unit
) {
	// Items pack from the start and center vertically so the shorter switch lines up with the
	// text; the caller's modifier applies only to this row, not the switch.
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// The title is drawn at 12sp in the theme's swatch24 color.
		Text(
			text = title,
			fontSize = 12.sp,
			color = ThemeColors.swatch24,
		)
		// Fixed at 26×16 dp with a 5dp gap after the title.
		QSwitch(
			checked = checked,
			onCheckedChange = onCheckedChange,
			modifier = Modifier
				.padding(start = 5.dp)
				.size(26.dp, 16.dp),
		)
	}
}
