package app.info

import androidx.compose.runtime.Composable

/** The Info tab's content, as InfoFragment sets it on its ComposeView. */
object InfoContent {
    fun content(): @Composable () -> Unit = { InfoScreenNew() }
}
