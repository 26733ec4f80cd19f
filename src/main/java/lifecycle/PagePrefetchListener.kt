package lifecycle

import app.activation.PagePrefetchContext

/** A page its host may ask to load ahead of being shown. */
interface PagePrefetchListener {
    fun prefetch(context: PagePrefetchContext)
}
