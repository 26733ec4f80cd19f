/*
 * Holds composable lambdas as fields of an object, so callers pass the same lambda instance every
 * time. Two of them wrap QEmptyWidget and QLoadingWidget, and the third is a lazy-list item that
 * marks the end of a list.
 */
package app.compose.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors

object ComposableSingletons2 {

    val previewFirst: @Composable () -> Unit = {
        PreviewFirstContent()
    }
    val previewSecond: @Composable () -> Unit = {
        PreviewSecondContent()
    }

    val endOfListItem: @Composable LazyItemScope.() -> Unit = {
        EndOfListItem()
    }


}


@Composable
private fun PreviewFirstContent() {
    QEmptyWidget()
}


@Composable
private fun PreviewSecondContent() {
    QLoadingWidget()
}


@Composable
private fun LazyItemScope.EndOfListItem() {
    // A full-width box 60dp tall centers the end-of-list message in small 12sp type.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        contentAlignment = Alignment.Center
    ) {
        Text("你已经到底了", color = ThemeColors.swatch25, fontSize = 12.sp)
    }
}
