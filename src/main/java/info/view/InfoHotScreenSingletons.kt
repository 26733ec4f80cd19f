/*
 * Holds one shared composable lambda that shows a QEmptyWidget, full width and 200 dp tall, as a
 * lazy list item.
 */
package info.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.widget.QEmptyWidget

internal object InfoHotScreenSingletons {
    /**
     * Created once with the object, so every caller gets this same lambda instance.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = @Composable {
        HotScreenItem()
    }

    @Composable
    private fun LazyItemScope.HotScreenItem() {
        QEmptyWidget(modifier = Modifier.fillMaxWidth().height(200.dp))
    }


}
