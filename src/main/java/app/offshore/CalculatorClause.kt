package app.offshore

/**
 * 债券条款：clauseAbbr 为条款简称（标签），clause 为条款全文。
 */
data class CalculatorClause(
    val clauseAbbr: String?,
    val clause: String?
)
