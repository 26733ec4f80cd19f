package app.marker

import app.bond.option.TorteMexOptionItem

/** The identity keys of a watchlist member, which a paged load checks for repeats. */
object ItemKeyBuilder {
    /** The member id; null, which refuses the page, when the member has none. */
    fun memberKeys(item: TorteMexOptionItem): List<String>? = item.memberId?.let { listOf(it.toString()) }
}
