/*
 * Reads term-spread keys, finds the single term they all share, and labels each pair by its other
 * term.
 */
package app.mimevo

/**
 * Parses term spread response keys such as "5-1Y" and builds spread pairs from them.
 */
object TermSpreadKeyParser {

    /**
     * Holds the key as received, plus its two terms already resolved.
     */
    data class ParsedTermSpreadKey(
        val responseKey: String,
        val longerTerm: SpreadTerm,
        val shorterTerm: SpreadTerm,
    )

    /**
     * Accepts only two digit runs joined by a hyphen and ending in "Y".
     */
    private val TERM_SPREAD_PATTERN = Regex("^(\\d+)-(\\d+)Y$")

    fun buildSpreadPairs(responseKeys: Iterable<String>): List<SpreadPair> {
        /**
         * Duplicate keys are removed first, and keys that do not parse are dropped.
         */
        val parsed = responseKeys.distinct().mapNotNull(::parseKey)
        if (parsed.isEmpty()) return emptyList()
        // The reference is the one term that every parsed key contains.
        val reference = SpreadTerm.allTerms().singleOrNull { term ->
            parsed.all { it.longerTerm == term || it.shorterTerm == term }
        } ?: return emptyList()
        /**
         * For "5-1Y" and "10-1Y" the shared term is 1Y, so the pairs are labeled with the 5Y and
         * 10Y terms. A single key like "5-1Y" shares two terms, so singleOrNull yields null and
         * the result is empty.
         */
        return parsed.map { key ->
            val other = if (key.longerTerm == reference) key.shorterTerm else key.longerTerm
            SpreadPair(key.responseKey, other.label, key.responseKey)
        }
    }

    fun parseKey(responseKey: String): ParsedTermSpreadKey? {
        val match = TERM_SPREAD_PATTERN.matchEntire(responseKey) ?: return null
        val first = match.groupValues[1].toIntOrNull() ?: return null
        val second = match.groupValues[2].toIntOrNull() ?: return null
        // The first number must be the longer term, so "1-5Y" and "5-5Y" are rejected; both
        // numbers must match a known term's years.
        if (first <= second) return null
        val longerTerm = SpreadTerm.allTerms().firstOrNull { it.years() == first } ?: return null
        val shorterTerm = SpreadTerm.allTerms().firstOrNull { it.years() == second } ?: return null
        return ParsedTermSpreadKey(responseKey, longerTerm, shorterTerm)
    }

}
