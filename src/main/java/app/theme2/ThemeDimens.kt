/*
 * Defines a flat set of numbered dp sizes as read-only vals on one object, which ThemeShapes reads
 * for its corner radii. Many sizes repeat under different names, and each val can change without
 * affecting the others that share its number.
 */
package app.theme2

import androidx.compose.ui.unit.dp

object ThemeDimens {
    val dimen1 = 4.dp
    val dimen2 = 16.dp
    val dimen3 = 4.dp
    val dimen4 = 8.dp
    /**
     * dimen5 through dimen15 are the radii of ThemeShapes' cornerShapeB through cornerShapeL, in
     * that order, so changing one of them reshapes that corner.
     */
    val dimen5 = 16.dp
    val dimen6 = 8.dp
    val dimen7 = 8.dp
    val dimen8 = 12.dp
    val dimen9 = 8.dp
    val dimen10 = 4.dp
    val dimen11 = 4.dp
    val dimen12 = 8.dp
    val dimen13 = 16.dp
    val dimen14 = 10.dp
    val dimen15 = 8.dp
    val dimen16 = 2.dp
    val dimen17 = 3.dp
    val dimen18 = 4.dp
    val dimen19 = 5.dp
    val dimen20 = 20.dp
    val dimen21 = 1.dp
    val dimen22 = 6.dp
    val dimen23 = 7.dp
    val dimen24 = 9.dp
    val dimen25 = 11.dp
    val dimen26 = 12.dp
    val dimen27 = 13.dp
    val dimen28 = 14.dp
    val dimen29 = 15.dp
    val dimen30 = 17.dp
    val dimen31 = 18.dp
    val dimen32 = 19.dp
    val dimen33 = 21.dp
    val dimen34 = 22.dp
    val dimen35 = 23.dp
    val dimen36 = 24.dp
    val dimen37 = 25.dp
    val dimen38 = 26.dp
    val dimen39 = 27.dp
    val dimen40 = 28.dp
    val dimen41 = 29.dp
    val dimen42 = 30.dp
    val dimen43 = 31.dp
    val dimen44 = 32.dp
    val dimen45 = 33.dp
    val dimen46 = 34.dp
    val dimen47 = 35.dp
    val dimen48 = 36.dp
    val dimen49 = 37.dp
    val dimen50 = 38.dp
    val dimen51 = 39.dp
    val dimen52 = 40.dp
    val dimen53 = 41.dp
    val dimen54 = 42.dp
    val dimen55 = 43.dp
    val dimen56 = 44.dp
    val dimen57 = 45.dp
    val dimen58 = 46.dp
    val dimen59 = 47.dp
    val dimen60 = 48.dp
    val dimen61 = 49.dp
    val dimen62 = 50.dp
    /**
     * dimen63 to dimen69 repeat sizes that already appear above; as separate vals, they can
     * diverge from those without side effects.
     */
    val dimen63 = 10.dp
    val dimen64 = 16.dp
    val dimen65 = 10.dp
    val dimen66 = 20.dp
    val dimen67 = 10.dp
    val dimen68 = 3.dp
    val dimen69 = 30.dp
}
