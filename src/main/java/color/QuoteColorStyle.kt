package color

/** Bond yields (format type 1) rise in green and fall in red; other quotes rise in red. */
object QuoteColorStyle {
    fun isGreenUpRedDown(type: Int): Boolean = type == 1
}
