package app.keyboard

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Find the first attached fragment child that matches the given predicate.
 *
 * Returns null if this fragment is not attached.
 */
fun Fragment.findAttachedFragment(matches: (Fragment) -> Boolean): Fragment? {
    if (!isAdded) return null

    // Returns the first child, in manager order, that passes both checks.
    return childFragmentManager.fragments.firstMatching(
        isAttached = { it.isAttachedAndNotDetached() },
        matches = matches
    )
}

fun <T> Iterable<T>.firstMatching(
    isAttached: (T) -> Boolean,
    matches: (T) -> Boolean
): T? = firstOrNull { item ->
    isAttached(item) && matches(item)
}

private fun Fragment.isAttachedAndNotDetached(): Boolean {
    return isAdded && !isDetached
}

/**
 * Observes child fragment attach/viewCreated callbacks and auto-unregisters when
 * this fragment's viewLifecycleOwner is destroyed.
 *
 * Returns a dispose action so callers can cleanly unregister earlier when needed.
 */
fun Fragment.observeChildFragments(
    onAttached: (Fragment) -> Unit,
    onViewCreated: (Fragment) -> Unit
): () -> Unit {
    // Without a current view lifecycle owner nothing is registered, and the returned disposer does
    // nothing.
    val ownerLifecycle = viewLifecycleOwnerLiveData.value ?: return {}
    if (!isAdded || ownerLifecycle.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return {}
    }

    val fragmentManager = childFragmentManager
    val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
            onAttached(fragment)
        }

        override fun onFragmentViewCreated(
            fm: FragmentManager,
            fragment: Fragment,
            view: View,
            savedInstanceState: Bundle?
        ) {
            onViewCreated(fragment)
        }
    }

    // Bound to the view lifecycle, not the fragment's, so callbacks stop when the view is
    // destroyed even if the fragment lives on.
    return ownerLifecycle.lifecycle.bindToLifecycle(
        register = {
            fragmentManager.registerFragmentLifecycleCallbacks(callback, false)
        },
        unregister = {
            fragmentManager.unregisterFragmentLifecycleCallbacks(callback)
        }
    )
}

/**
 * Ties a register/unregister pair to this lifecycle.
 *
 * - Runs [register] immediately.
 * - Auto-unregisters on ON_DESTROY.
 * - Returns the same cleanup action so callers can unregister earlier if needed.
 */
fun Lifecycle.bindToLifecycle(
    register: () -> Unit,
    unregister: () -> Unit
): () -> Unit {
    // An already destroyed lifecycle gets no registration and a no-op disposer.
    if (currentState == Lifecycle.State.DESTROYED) {
        return {}
    }

    // Guards against a second unregister when both ON_DESTROY and the caller's disposer run.
    var disposed = false
    // lateinit because disposeOnce refers to the observer before it is assigned; it is assigned
    // before disposeOnce can run.
    lateinit var observer: DefaultLifecycleObserver

    fun disposeOnce() {
        if (disposed) return
        disposed = true
        unregister()
        removeObserver(observer)
    }

    observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            disposeOnce()
        }
    }

    // Registers before the observer is added, so an unregister driven by onDestroy always follows
    // the register.
    register()
    addObserver(observer)
    return { disposeOnce() }
}

/** The FragmentLifecycleUtils.xxx(fragment, ...) form the callers use. */
object FragmentLifecycleUtils {
    fun findAttachedFragment(fragment: Fragment, matches: (Fragment) -> Boolean): Fragment? =
        fragment.findAttachedFragment(matches)

    fun <T> firstMatching(items: Iterable<T>, isAttached: (T) -> Boolean, matches: (T) -> Boolean): T? =
        items.firstMatching(isAttached, matches)

    fun observeChildFragments(fragment: Fragment, onAttached: (Fragment) -> Unit, onViewCreated: (Fragment) -> Unit): () -> Unit =
        fragment.observeChildFragments(onAttached, onViewCreated)
}
