package geometry

/**
 * Both arguments are wrapped as Pixels dimensions through PixelValues.fromInt.
 */
fun sizeOf(width: Int, height: Int) : Size2 = Size2(width =  Dimension.Pixels.of(PixelValues.fromInt(width)), height =  Dimension.Pixels.of(PixelValues.fromInt(height)))

/**
 * Returns a [Boolean] indicating if this size is [Size2.Unspecified] or not.
 */
inline fun Size2.isUnspecified(): Boolean = this == Size2.Unspecified
