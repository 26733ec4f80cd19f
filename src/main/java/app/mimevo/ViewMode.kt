package app.mimevo

/** Whether the credit-spread card shows its table or its curves. */
enum class ViewMode { TABLE, CHART }
