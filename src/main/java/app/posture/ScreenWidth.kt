package app.posture

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The screen width for Compose callers; ScreenUtils.java beside it is compiler output and stays
 * out of the build.
 */
object ScreenUtils {
    @Composable
    fun getScreenWidthDp(): Dp = LocalConfiguration.current.screenWidthDp.dp
}
