/*
 * Groups five optional due-date cells, one for each period from one month to one year.
 */
package app.ncd

data class NcdDueDate(
    val oneMonth: NcdDueDateCell?,
    val threeMonth: NcdDueDateCell?,
    val sixMonth: NcdDueDateCell?,
    val nineMonth: NcdDueDateCell?,
    val oneYear: NcdDueDateCell?
)
