/*
 * Turns off swiping on every ViewPager2 above a view while at least one view holds a lock, and
 * restores each pager's earlier isUserInputEnabled when the last holder leaves. Each locked pager
 * gets a LockState that records the input flag seen at its first lock, the set of holding views,
 * and any restore posted with a delay. lockView cancels a pending restore, so locking again inside
 * the delay keeps the pager locked. The pager map and the owner sets use weak keys, so collected
 * pagers and views drop out without an unlock.
 */
package view.touch

import android.view.View
import android.view.ViewParent
import androidx.viewpager2.widget.ViewPager2
import java.util.Collections
import java.util.WeakHashMap

internal object PagerInputLock {

    /**
     * The original flag is captured only when the state is first created. Later nested locks
     * therefore restore the value from before the first lock, not the false set by this object.
     */
    private data class LockState(
        val originalUserInputEnabled: Boolean,
        val owners: MutableSet<View> = Collections.newSetFromMap(WeakHashMap()),
        var pendingRelease: Runnable? = null
    )

    private val lockedPagers = WeakHashMap<ViewPager2, LockState>()

    fun lockView(view: View) {
        findParentPagers(view).forEach { pager ->
            val state = lockedPagers.getOrPut(pager) {
                // Only the first lock of a pager reads its current flag. Later locks reuse this
                // state.
                LockState(originalUserInputEnabled = pager.isUserInputEnabled)
            }
            // Without this cancel, a restore posted by an earlier unlock would run while this view
            // holds the lock. It would then drop the state and turn swiping back on.
            state.pendingRelease?.let { pager.removeCallbacks(it) }
            state.pendingRelease = null
            state.owners.add(view)
            if (pager.isUserInputEnabled) {
                pager.isUserInputEnabled = false
            }
        }
    }

    /**
     * Removes the view as a holder. Only when no holders remain is input restored, either now or
     * after the delay. For example, with 300 ms the pager stays locked for 300 ms after release,
     * and a lockView in that window cancels the restore.
     */
    fun unlockViewDelayed(view: View, delayMillis: Long = 0L) {
        findParentPagers(view).forEach { pager ->
            val state = lockedPagers[pager] ?: return@forEach
            state.owners.remove(view)
            if (state.owners.isEmpty()) {
                state.pendingRelease?.let { pager.removeCallbacks(it) }
                val release = Runnable {
                    restoreUserInput(pager)
                }
                // Zero or a negative delay restores at once, without posting.
                if (delayMillis <= 0L) {
                    release.run()
                } else {
                    state.pendingRelease = release
                    pager.postDelayed(release, delayMillis)
                }
            }
        }
    }

    fun unlockView(view: View) {
        findParentPagers(view).forEach { pager ->
            val state = lockedPagers[pager] ?: return@forEach
            // An immediate unlock first cancels any delayed restore, so a later posted runnable
            // finds no stale state.
            state.pendingRelease?.let { pager.removeCallbacks(it) }
            state.pendingRelease = null
            state.owners.remove(view)
            if (state.owners.isEmpty()) {
                lockedPagers.remove(pager)
                pager.isUserInputEnabled = state.originalUserInputEnabled
            }
        }
    }

    /**
     * Walks every ancestor rather than stopping at the first pager, so nested pagers are all
     * collected, nearest first. A detached view yields an empty list.
     */
    private fun findParentPagers(view: View): List<ViewPager2> {
        val pagers = ArrayList<ViewPager2>()
        var parentView: ViewParent? = view.parent
        while (parentView != null) {
            if (parentView is ViewPager2) {
                pagers.add(parentView)
            }
            parentView = parentView.parent
        }
        return pagers
    }

    private fun restoreUserInput(pager: ViewPager2) {
        // Returns without changes if the state is already gone, for example after unlockView.
        val state = lockedPagers.remove(pager) ?: return
        pager.isUserInputEnabled = state.originalUserInputEnabled
    }
}
