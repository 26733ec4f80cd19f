package app.keyboard

import app.ui.ColorRes
import app.ui.DrawableRes
import com.melretra.qeubee.common.model.BpStatus

// Maps quote price direction (RISE/FALL) to background, text color and flash drawables.

/**
 * Background drawable ID in rest state.
 */
fun getBackgroundRes(status: BpStatus?, isLight: Boolean): Int? {
    // For RISE and FALL, light mode uses the like-named drawable and dark mode swaps them; null
    // and other statuses get the unchanged background.
    return when (status) {
        BpStatus.RISE -> if (isLight) DrawableRes.bg_quote_rise else DrawableRes.bg_quote_fall
        BpStatus.FALL -> if (isLight) DrawableRes.bg_quote_fall else DrawableRes.bg_quote_rise
        else -> DrawableRes.bg_quote_unchanged
    }
}

/**
 * Text color: [getTextColorOnFlash] when [isLight], otherwise [getTextColorOnRest].
 */
fun BpStatus.getTextColorRes(isLight: Boolean): Int {
    // Light mode uses flash colors even at rest.
    return if (isLight) getTextColorOnFlash(this) else getTextColorOnRest(this)
}

/**
 * Text color on flash drawable.
 */
fun getTextColorOnFlash(status: BpStatus?): Int {
    return when (status) {
        BpStatus.RISE -> ColorRes.quote_rise
        BpStatus.FALL -> ColorRes.quote_fall
        else -> ColorRes.quote_unchanged
    }
}

/**
 * Text color in rest state.
 */
fun getTextColorOnRest(status: BpStatus?): Int {
    return when (status) {
        // Rest colors are swapped relative to flash colors: RISE maps to quote_fall.
        BpStatus.RISE -> ColorRes.quote_fall
        BpStatus.FALL -> ColorRes.quote_rise
        else -> ColorRes.quote_unchanged
    }
}

/**
 * Flash animation color drawable, or null when [status] is neither RISE nor FALL.
 */
fun getFlashColorRes(status: BpStatus?, isLight: Boolean): Int? {
    // A null result makes animatePriceChange skip the flash entirely.
    return when (status) {
        BpStatus.RISE -> if (isLight) DrawableRes.bg_flash_rise else DrawableRes.bg_flash_fall
        BpStatus.FALL -> if (isLight) DrawableRes.bg_flash_fall else DrawableRes.bg_flash_rise
        else -> null
    }
}

/** The BpStatusMapper.xxx(status, ...) form the callers use. */
object BpStatusMapper {
    fun getBackgroundRes(status: BpStatus?, isLight: Boolean): Int? = app.keyboard.getBackgroundRes(status, isLight)
    fun getTextColorRes(status: BpStatus, isLight: Boolean): Int = status.getTextColorRes(isLight)
    fun getTextColorOnFlash(status: BpStatus?): Int = app.keyboard.getTextColorOnFlash(status)
    fun getTextColorOnRest(status: BpStatus?): Int = app.keyboard.getTextColorOnRest(status)
}
