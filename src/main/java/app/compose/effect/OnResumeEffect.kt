/*
 * Runs a callback on every ON_RESUME event of the current lifecycle owner, always calling the
 * lambda from the latest recomposition.
 */
package app.compose.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * 在生命周期转为 RESUMED 时执行，且会在 Composable 重新执行期间自动更新捕获的最新数据。
 *
 * 当生命周期转到 `RESUMED` 时，参数 `onAction()` 将会执行。
 * 如果当前状态已经是`RESUMED`，则当前调用会立即执行。
 *
 * [onAction] 中引用的数据会自动更新内部 [rememberUpdatedState]，以便在恢复发生时使用最新数据。
 *
 * @param onAction 在恢复发生时执行的块。
 */
@Composable
fun OnResumeEffect(onAction: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer reads this delegate, so a new onAction takes effect without re-registering the
    // observer.
    val onActionUpdated by rememberUpdatedState(onAction)

    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onActionUpdated()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returned as the effect result so disposal removes the observer.
        ObserverDisposable(lifecycleOwner, observer)
    }
}
