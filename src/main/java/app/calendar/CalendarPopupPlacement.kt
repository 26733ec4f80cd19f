/*
 * Popup position and size, relative to the window's visible display frame.
 */
package app.calendar

data class CalendarPopupPlacement(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int
)
