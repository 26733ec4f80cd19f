package app.ncd

/**
 * Each term field is nullable, so any term may be absent.
 */
data class NcdDueDate(
    val m1: NcdDueDateCell?,
    val m3: NcdDueDateCell?,
    val m6: NcdDueDateCell?,
    val m9: NcdDueDateCell?,
    val y1: NcdDueDateCell?
)
