/*
 * Gives the current window container width in dp inside a composition. It reads the packed
 * container size from LocalWindowInfo, takes the width in pixels, and converts it with
 * LocalDensity. The computation is bracketed by trace events only while tracing is active.
 */
package app.posture;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

public final class ScreenUtils {
    public static final ScreenUtils INSTANCE = new ScreenUtils();

    public final float getScreenWidthDp(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(258496156, changed, -1, "com.example.app.mobile.compose.utils.ScreenUtils.screenWidthDp (ScreenUtils.kt:12)");
        }
        // The upper 32 bits of the packed container size hold the width in pixels.
        int widthPx = (int) (composer.consume(CompositionLocalsKt.getLocalWindowInfo()).getContainerSize_YbymL2g() >> 32);
        // For example, 1080 px at density 2.625 gives about 411.4 dp.
        float widthDp = composer.consume(CompositionLocalsKt.getLocalDensity()).toDp_u2uoSUM(widthPx);
        // This end call mirrors the guarded start call above, so trace events stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return widthDp;
    }
}
