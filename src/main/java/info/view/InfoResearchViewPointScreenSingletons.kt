/*
 * Holds shared composable lambdas for lazy list content, including one that shows a QEmptyWidget,
 * full width and 200 dp tall.
 */
package info.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.widget.QEmptyWidget

internal object InfoResearchViewPointScreenSingletons {
    /**
     * Created once with the object, so each item reuses this same instance.
     */
    val viewPointItemLambda: @Composable LazyItemScope.() -> Unit = @Composable {
        ViewPointItem()
    }

    /**
     * Private, so callers reach it only through viewPointItemLambda.
     */
    @Composable
    private fun LazyItemScope.ViewPointItem() {
        QEmptyWidget(modifier = Modifier.fillMaxWidth().height(200.dp))
    }


    // Composable content that emits nothing.
    val emptyContentLambda: @Composable () -> Unit = @Composable {
    }
}
