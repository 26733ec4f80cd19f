package app.futures.quotes

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.widget.QEmptyWidget

/**
 * Singleton composable lambdas for trade detail screen.
 * These lambda instances are created once and reused across recompositions.
 */
object TradeDetailSingletons {
    /**
     * One shared lambda: each item fills the row width at a fixed 200 dp height and shows an empty
     * widget.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        val modifier: Modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
        QEmptyWidget(modifier) {}
    }
}
