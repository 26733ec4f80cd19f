package app.mimevo

/** The reference terms of the term-spread tab, shorter first; [label] is how the card and the response keys name them. */
enum class SpreadTerm(val label: String, private val yearCount: Int) {
    Y1("1Y", 1),
    Y3("3Y", 3),
    Y5("5Y", 5),
    Y7("7Y", 7),
    Y10("10Y", 10);

    fun years(): Int = yearCount

    companion object {
        fun defaultTerm(): SpreadTerm = Y10

        fun allTerms(): List<SpreadTerm> = entries
    }
}
