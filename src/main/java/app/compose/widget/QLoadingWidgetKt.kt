/*
 * Shows one line of loading text centred in a column. The caller's modifier sets the column's
 * size, and the text is centred inside it both across and down.
 */
package app.compose.widget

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
 * Compose 版本的加载中 Widget
 */
@Composable
fun QLoadingWidget(
    modifier: Modifier = Modifier,
    text: String = "加载中...",
    fontSize: TextUnit = 12.sp
) {
    // The centring only shows when the passed modifier gives the column more room than the text
    // needs. With the default Modifier the column just wraps the text.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Filling the width with 20dp side padding lets long text wrap and stay centred. Without
        // it the text would only be as wide as its own content.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            text = text,
            color = ThemeColors.swatch24,
            fontSize = fontSize,
            textAlign = TextAlign.Center
        )
    }
}
