package geometry

/**
 * Creates a size of given [width] and [height].
 */
data class Size2(val width: Dimension, val height: Dimension) {
    companion object {
        /**
         * Compared by data-class equality, so any Size2 with both sides DimensionUnset matches.
         */
        val Unspecified = Size2(Dimension.DimensionUnset,Dimension.DimensionUnset)
    }

    override fun toString(): String = "Size(width=$width, height=$height)"
}
