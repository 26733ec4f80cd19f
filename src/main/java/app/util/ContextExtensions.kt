/*
 * Shortcuts to the shared AppContextHolder from an Activity or an attached Fragment.
 */
package app.util

import android.app.Activity
import androidx.fragment.app.Fragment

fun Activity.appContextOf() =
    AppContextHolder.getInstance(this)

fun Fragment.appContextOf() =
    AppContextHolder.getInstance(this.requireContext())
