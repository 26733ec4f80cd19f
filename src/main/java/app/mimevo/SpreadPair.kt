package app.mimevo

/**
 * One line of a term-spread curve ([TermSpreadKeyParser.buildSpreadPairs]): [key] is its response key ("10-1Y"),
 * [secondTerm] the label of its non-reference term, which names the line, and [firstTerm] the key its values stand under
 * in the curve's points (the response key again).
 */
data class SpreadPair(val key: String, val secondTerm: String, val firstTerm: String)
