/*
 * Bottom-sheet dialog base that, on every start, removes the sheet container's background, opens
 * fully expanded with the collapsed stop skipped, and clears both light-appearance flags so system
 * bar icons draw light.
 */
package app.calendar.trend

import android.content.Context
import android.view.View
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.resources.StyleIds
import material.MaterialIds

/**
 * BottomSheetDialog 基类,用于自定义 Dialog 之间的共通匣组
 */
abstract class BaseBottomSheetDialog(context: Context) :
    BottomSheetDialog(context, StyleIds.bottom_sheet_dialog_theme) {

    @Override
    override fun onStart() {
        super.onStart()
        // The safe call leaves the background alone when no view has this id.
        findViewById<View?>(MaterialIds.bottom_sheet)?.background = null
        // With skipCollapsed set, dragging down hides the sheet instead of stopping at the peek
        // height.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        window?.let { win ->
            WindowCompat.getInsetsController(win, win.decorView).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
        }
    }
}
