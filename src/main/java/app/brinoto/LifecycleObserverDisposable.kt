/*
 * Removes the stored observer from the owner's lifecycle when Compose disposes the effect that
 * registered it.
 */
package app.brinoto

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    val owner: LifecycleOwner,
    val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
