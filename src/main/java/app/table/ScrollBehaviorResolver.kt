/*
 * Maps what triggered a table refresh to a scroll behaviour: sorting uses the caller's choice, API
 * requests scroll to top, and websocket updates keep the position.
 */
@file:JvmName("ScrollBehaviorResolver")

package app.table

import app.table4.ScrollBehavior

fun ScrollTrigger.resolveScrollBehavior(
    sortScrollBehavior: ScrollBehavior
): ScrollBehavior {
    return when (this) {
        ScrollTrigger.SORT -> sortScrollBehavior
        ScrollTrigger.API_REQUEST -> ScrollBehavior.SCROLL_TO_TOP
        ScrollTrigger.WEBSOCKET -> ScrollBehavior.KEEP_POSITION
    }
}
