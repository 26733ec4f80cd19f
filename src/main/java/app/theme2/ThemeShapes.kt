/*
 * Builds the Material 3 Shapes set and a row of rounded-corner shapes whose radii come from
 * ThemeDimens, all created once when the object loads.
 */
package app.theme2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

object ThemeShapes {
    /**
     * Shapes takes extraSmall, small, medium, large and extraLarge in that order, so the first
     * three here are 4 dp, large is 8 dp and extraLarge is 12 dp.
     */
    val shapes = Shapes(RoundedCornerShape(4.dp), RoundedCornerShape(4.dp), RoundedCornerShape(4.dp), RoundedCornerShape(8.dp), RoundedCornerShape(12.dp))
    val cornerShapeB = RoundedCornerShape(ThemeDimens.dimen5)
    val cornerShapeC = RoundedCornerShape(ThemeDimens.dimen6)
    val cornerShapeD = RoundedCornerShape(ThemeDimens.dimen7)
    val cornerShapeE = RoundedCornerShape(ThemeDimens.dimen8)
    val cornerShapeF = RoundedCornerShape(ThemeDimens.dimen9)
    val cornerShapeG = RoundedCornerShape(ThemeDimens.dimen10)
    val cornerShapeH = RoundedCornerShape(ThemeDimens.dimen11)
    val cornerShapeI = RoundedCornerShape(ThemeDimens.dimen12)
    val cornerShapeJ = RoundedCornerShape(ThemeDimens.dimen13)
    val cornerShapeK = RoundedCornerShape(ThemeDimens.dimen14)
    val cornerShapeL = RoundedCornerShape(ThemeDimens.dimen15)
}
