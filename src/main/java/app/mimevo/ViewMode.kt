package app.mimevo

/** Whether the credit-spread card shows its table or its curves. */
enum class ViewMode { TABLE, CHART }

/** The name [MimeVoSelection] gives [ViewMode]. */
typealias LineData = ViewMode

/** The name the spread cache's key gives [ViewMode]. */
typealias MimeVoDisplayMode = ViewMode
