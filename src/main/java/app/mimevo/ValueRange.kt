package app.mimevo

/** The smallest and largest number of the spread table's cells, which scale the cells' bars. */
data class ValueRange(val min: Double, val max: Double)
