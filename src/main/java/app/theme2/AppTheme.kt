/*
 * Wraps screen content in a Material 3 theme built from ThemeColors swatches, ThemeShapes.shapes
 * and the shared typography. It first overrides composition locals, so everything inside gets a
 * fixed font scale, no ripple, a pass-through indication and no overscroll effect.
 */
package app.theme2

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Slots not named here keep the lightColorScheme defaults; every on- color is swatch24.
 */
val colorScheme = lightColorScheme(
    primary = ThemeColors.swatch11,
    onPrimary = ThemeColors.swatch24,
    primaryContainer = ThemeColors.swatch11,
    onPrimaryContainer = ThemeColors.swatch24,
    secondary = ThemeColors.swatch13,
    onSecondary = ThemeColors.swatch24,
    background = ThemeColors.swatch16,
    onBackground = ThemeColors.swatch24,
    surface = ThemeColors.swatch17,
    onSurface = ThemeColors.swatch24,
    error = ThemeColors.swatch35,
    onError = ThemeColors.swatch24,
    surfaceContainerLow = ThemeColors.swatch17
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Keeps the screen density but pins the font scale to 1, so text ignores the system font size.
    val defaultDensity = LocalDensity.current
    // Keyed on the incoming density, so the copy is rebuilt only when it changes; density 2.75
    // with font scale 1.3 becomes 2.75 with scale 1, so 14.sp is 38.5 px.
    val defaultFontDensity = remember(defaultDensity) {
        Density(defaultDensity.density, 1f)
    }

    CompositionLocalProvider(
        LocalDensity provides defaultFontDensity,
        LocalRippleConfiguration provides null,
        LocalIndication provides NoIndication,
        LocalOverscrollFactory provides null,
        content = {
            MaterialTheme(
                colorScheme = colorScheme,
                shapes = ThemeShapes.shapes,
                typography = typography,
                content = { content() }
            )
        }
    )
}
