package ui.tablayout

import androidx.lifecycle.LifecycleOwner

/** Starts a [TabLayoutHelper] chain for a fragment, activity or other lifecycle owner. */
internal object TabBuilderFactory {
    fun create(owner: LifecycleOwner): TabLayoutHelper = TabLayoutHelper(owner)
}
