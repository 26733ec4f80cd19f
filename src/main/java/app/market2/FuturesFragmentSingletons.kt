package app.market2

import androidx.compose.runtime.Composable

/**
 * The Compose content that [ComposeFragment] shows (the Market tab's futures page): the futures list.
 */
object FuturesFragmentSingletons {
    val instance: FuturesFragmentSingletons get() = this

    val futuresWrapperLambda: @Composable () -> Unit = { FuturesScreen() }
}
