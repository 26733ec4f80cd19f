/*
 * Defines the app font family from three resource fonts and the text styles built on it. The
 * Material Typography passed to AppTheme sets only four slots, while separate top-level styles add
 * line heights and are reached through the AppTypography object. Nearly all styles use the
 * swatch24 color.
 */
package app.theme2

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import app.resources.ResourceIdsMinor

/**
 * Only Normal, SemiBold and Bold have their own font file here.
 */
val fontFamily = FontFamily(
    Font(ResourceIdsMinor.regular, FontWeight.Normal),
    Font(ResourceIdsMinor.semiBold, FontWeight.SemiBold),
    Font(ResourceIdsMinor.bold, FontWeight.Bold),
)

/**
 * Slots not given here keep the Material 3 defaults. These four set no lineHeight, so they differ
 * from the same-sized top-level styles below.
 */
val typography: Typography = Typography(
    bodyLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        letterSpacing = 0.25.sp,
        color = ThemeColors.swatch24,
        fontFamily = fontFamily
    ),
    bodyMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        letterSpacing = 0.25.sp,
        color = ThemeColors.swatch24,
        fontFamily = fontFamily
    ),
    bodySmall = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        letterSpacing = 0.25.sp,
        color = ThemeColors.swatch24,
        fontFamily = fontFamily
    ),
    titleLarge = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        letterSpacing = 0.25.sp,
        color = ThemeColors.swatch24,
        fontFamily = fontFamily
    ),
)

//xs_bold
val headlineSmallStyle = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 20.sp,
    lineHeight = 24.sp,
    letterSpacing = 0.5.sp,
    color = ThemeColors.swatch24,
    fontFamily = fontFamily
)

//s_bold
val titleMediumStyle = TextStyle(
    fontWeight = FontWeight.SemiBold,
    fontSize = 16.sp,
    lineHeight = 24.sp,
    letterSpacing = 0.5.sp,
    color = ThemeColors.swatch24,
    fontFamily = fontFamily
)

/**
 * The same values as typography.bodyMedium, plus a 20.sp line height.
 */
val bodyMediumStyle = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp,
    lineHeight = 20.sp,
    letterSpacing = 0.25.sp,
    color = ThemeColors.swatch24,
    fontFamily = fontFamily
)

/**
 * 18.sp text on a 20.sp line leaves 2.sp of leading, much less than the 8.sp that titleMediumStyle
 * gets from 16 on 24.
 */
val titleSmallStyle = TextStyle(
    fontWeight = FontWeight.SemiBold,
    fontSize = 18.sp,
    lineHeight = 20.sp,
    letterSpacing = 0.25.sp,
    color = ThemeColors.swatch24,
    fontFamily = fontFamily
)

/**
 * Same size as bodyMediumStyle, but with a 24.sp line and 0.5.sp spacing.
 */
val bodyLargeStyle = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp,
    lineHeight = 24.sp,
    letterSpacing = 0.5.sp,
    color = ThemeColors.swatch24,
    fontFamily = fontFamily
)

/**
 * Its values match bodyMediumStyle exactly.
 */
val labelLargeStyle = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp,
    lineHeight = 20.sp,
    letterSpacing = 0.25.sp,
    color = ThemeColors.swatch24,
    fontFamily = fontFamily
)

//2xs_regular
val labelSmallStyle = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 12.sp,
    lineHeight = 16.sp,
    letterSpacing = 0.25.sp,
    color = ThemeColors.swatch25,
    fontFamily = fontFamily
)

/**
 * The AppTypography.xxx names the screens read, over the styles above.
 */
object AppTypography {
    // bodyLargeStyle and labelSmallStyle have no alias here, so screens must reference them
    // directly.
    val headlineSmall = headlineSmallStyle
    val titleMedium = titleMediumStyle
    val titleSmall = titleSmallStyle
    val bodyMedium = bodyMediumStyle
    val labelLarge = labelLargeStyle
}
