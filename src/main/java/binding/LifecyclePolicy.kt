/*
 * Pure boolean checks that combine host flags with a lifecycle state. Each returns true only when
 * every flag allows it and the state is not DESTROYED, so any single failing condition blocks the
 * update or the bind.
 */
package binding

import androidx.lifecycle.Lifecycle

object LifecyclePolicy {

    fun isSafeToUpdate(
        isActive: Boolean,
        isChangingConfigurations: Boolean,
        isDestroyed: Boolean,
        lifecycleState: Lifecycle.State
    ): Boolean {
        return isActive &&
            !isChangingConfigurations &&
            !isDestroyed &&
            lifecycleState != Lifecycle.State.DESTROYED
    }

    fun isReadyToBind(
        hasBinding: Boolean,
        isAdded: Boolean,
        hasView: Boolean,
        state: Lifecycle.State
    ): Boolean {
        return hasBinding &&
            isAdded &&
            hasView &&
            state != Lifecycle.State.DESTROYED
    }
}
