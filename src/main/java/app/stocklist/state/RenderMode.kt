package app.stocklist.state

/** How the manage list shows a new items state. */
enum class RenderMode { NONE, SHOW_EMPTY_KEEP_ITEMS, SUBMIT_RESPONSE, SUBMIT_SINGLE_DELETE }
