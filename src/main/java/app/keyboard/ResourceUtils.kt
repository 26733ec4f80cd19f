/*
 * Converts dp and sp to pixels and reads colors, dimensions, drawables and strings, either from
 * the global AppContext.appContext or from a given Context or View. When the global context is
 * null, the app-context helpers return a neutral value instead: 0, 0f, null or an empty string.
 * Some helpers also catch resource exceptions and return the same fallback. The ResourceUtils
 * object exposes several alias names that all forward to these top-level functions.
 */
package app.keyboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import appcontext.AppContext

/**
 * 资源工具层：DP / SP 转 PX
 */

// ============================================
// DP 转 PX
// ============================================
fun Float.dpToPx(): Float {
    // With no app context the result is 0f. Otherwise it is dp times density, so 10f at density
    // 2.75 gives 27.5.
    val metrics = AppContext.appContext
        ?.getResources()
        ?.let { it.getDisplayMetrics() }
        ?: return 0f
    return this * metrics.density
}

fun Int.dpIntToPx(): Float = this.toFloat().dpToPx()

// ============================================
// Context 扩展：DP 转 PX
// ============================================
fun Context.dpToPxRounded(dp: Float): Int {
    // Adding 0.5 before truncating rounds halves up for non-negative values: 10dp at density 1.25
    // is 12.5, which becomes 13.
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * This truncates rather than rounds, so 27.5 becomes 27.
 */
fun Float.dpToPxInt(): Int = dpToPx().toInt()
fun Int.dpIntToPxInt(): Int = this.toFloat().dpToPxInt()

// ============================================
// 颜色获取封装
// ============================================
fun getColorFromApp(colorRes: Int): Int {
    // Returns 0 with no app context; as a color int, that is fully transparent.
    val appContext = AppContext.appContext ?: return 0

    return appContext.getColorCompat(colorRes)
}

fun Context.getColorCompat(colorRes: Int): Int {
    // Nothing is caught here, so an unknown id throws from ContextCompat.getColor.
    return androidx.core.content.ContextCompat.getColor(this, colorRes)
}

fun View.getColorFromView(colorRes: Int): Int = context.getColorCompat(colorRes)

// ============================================
// Dimension 资源工具
// ============================================

/**
 * Dimension 转 DP 值（安全版本，不会抛异常）
 *
 * @param dimenResId Dimension 资源 ID
 * @return DP 值，如果资源无效或异常则返回 0f
 */
fun dimenToDp(dimenResId: Int): Float {
    val appContext = AppContext.appContext ?: return 0f

    // Density is read outside the try, so only the dimension lookup falls back to 0f.
    val density = appContext.resources.displayMetrics.density
    return try {
        val px = appContext.resources.getDimension(dimenResId)
        // Divides pixels back by density: 24px at density 2.0 gives 12dp.
        px / density
    } catch (e: Exception) {
        0f
    }
}

/**
 * Dimension 转 PX 值
 *
 * @param dimenResId Dimension 资源 ID
 * @return PX 值（浮点型），如果 Context 不可用则返回 0f
 */
fun dimenToPx(dimenResId: Int): Float {
    val appContext = AppContext.appContext ?: return 0f

    // Unlike dimenToDp, an invalid id is not caught and throws from getDimension.
    return appContext.resources?.getDimension(dimenResId) ?: 0f
}

/**
 * Dimension 转 PX 值（整型，像素四舍五入）
 *
 * @param dimenResId Dimension 资源 ID
 * @return PX 值（整型），如果 Context 不可用则返回 0
 */
fun dimenToPxSize(dimenResId: Int): Int {
    val appContext = AppContext.appContext ?: return 0

    // getDimensionPixelSize rounds, and it returns at least 1px for any non-zero dimension.
    return appContext.resources?.getDimensionPixelSize(dimenResId) ?: 0
}

/**
 * 通过 Context 获取 Dimension 资源的 PX 值（浮点型）
 *
 * @param dimenResId Dimension 资源 ID
 * @return PX 值（浮点型）
 */
fun Context.getDimensionFloat(dimenResId: Int): Float {
    return resources.getDimension(dimenResId)
}

/**
 * 通过 Context 获取 Dimension 资源的 PX 值（整型）
 *
 * @param dimenResId Dimension 资源 ID
 * @return PX 值（整型，像素四舍五入）
 */
fun Context.getDimensionSize(dimenResId: Int): Int {
    return resources.getDimensionPixelSize(dimenResId)
}

// ============================================
// 通用资源获取封装
// ============================================

/**
 * 安全获取 Drawable（from appContext返回null时避免崩溃）
 */
fun getDrawableFromApp(@DrawableRes drawableRes: Int): Drawable? {
    val appContext = AppContext.appContext ?: return null
    return try {
        // Any failure to load is printed and turned into null, so callers must handle a null
        // drawable.
        appContext.getDrawableFromContext(drawableRes)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Context.getDrawableFromContext(@DrawableRes drawableRes: Int): Drawable? {
    // ContextCompat.getDrawable can itself return null.
    return androidx.core.content.ContextCompat.getDrawable(this, drawableRes)
}

/**
 * 安全获取字符串
 */
fun getStringFromApp(@StringRes resId: Int): String {
    // Returns an empty string when there is no app context.
    val appContext = AppContext.appContext ?: return ""
    return appContext.getStringSafe(resId)
}

fun Context.getStringSafe(@StringRes resId: Int): String {
    return try {
        getString(resId)
    } catch (e: Exception) {
        ""
    }
}

/**
 * 格式化字符串（需要传参时用）
 */
fun Context.getStringFormatted(@StringRes resId: Int, vararg formatArgs: Any?): String {
    return try {
        // Format mismatches are caught as well as missing ids, and both give an empty string.
        getString(resId, *formatArgs)
    } catch (e: Exception) {
        ""
    }
}

fun View.getStringFromView(@StringRes resId: Int): String =
    context.getStringSafe(resId)

// ============================================
// SP 转 PX
// ============================================
fun Float.spToPx(): Float {
    val metrics = AppContext.appContext
        ?.getResources()
        ?.let { it.getDisplayMetrics() }
        ?: return 0f

    // scaledDensity includes the user's font scale, so sp results grow with the system text size
    // setting.
    return this * metrics.scaledDensity
}

fun Int.intSpToPx(): Float = this.toFloat().spToPx()

// ============================================
// 调用方使用的 ResourceUtils.xxx(...) 形式
// ============================================
object ResourceUtils {
    // All the string aliases fall back to an empty string rather than throwing.
    fun getStringFromApp(@StringRes resId: Int): String = app.keyboard.getStringFromApp(resId)
    fun getString(@StringRes resId: Int): String = app.keyboard.getStringFromApp(resId)
    fun getString(context: Context, @StringRes resId: Int): String = context.getStringSafe(resId)
    fun getStringSafe(context: Context, @StringRes resId: Int): String = context.getStringSafe(resId)
    fun getStringFromView(view: View, @StringRes resId: Int): String = view.getStringFromView(resId)
    fun getStringFormatted(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): String =
        context.getStringFormatted(resId, *formatArgs)

    fun getColorFromApp(colorRes: Int): Int = app.keyboard.getColorFromApp(colorRes)
    fun color(colorRes: Int): Int = app.keyboard.getColorFromApp(colorRes)
    fun getColorCompat(context: Context, colorRes: Int): Int = context.getColorCompat(colorRes)
    fun getColor(context: Context, colorRes: Int): Int = context.getColorCompat(colorRes)
    fun resolveColor(context: Context, colorRes: Int): Int = context.getColorCompat(colorRes)
    fun getColorFromView(view: View, colorRes: Int): Int = view.getColorFromView(colorRes)

    fun getDrawableFromApp(@DrawableRes drawableRes: Int): Drawable? = app.keyboard.getDrawableFromApp(drawableRes)

    fun dimenToDp(dimenResId: Int): Float = app.keyboard.dimenToDp(dimenResId)
    fun dimenToPx(dimenResId: Int): Float = app.keyboard.dimenToPx(dimenResId)
    // getDimension and dimen are the same as dimenToPx and read from the app context.
    fun getDimension(dimenResId: Int): Float = app.keyboard.dimenToPx(dimenResId)
    fun dimen(dimenResId: Int): Float = app.keyboard.dimenToPx(dimenResId)
    fun dimenToPxSize(dimenResId: Int): Int = app.keyboard.dimenToPxSize(dimenResId)
    // This overload uses the app context and returns 0 without one; the next one uses the given
    // context and has no fallback.
    fun getDimensionSize(dimenResId: Int): Int = app.keyboard.dimenToPxSize(dimenResId)
    fun getDimensionSize(context: Context, dimenResId: Int): Int = context.getDimensionSize(dimenResId)
    fun getDimensionPixelSize(context: Context, dimenResId: Int): Int = context.getDimensionSize(dimenResId)
    fun getDimensionFloat(context: Context, dimenResId: Int): Float = context.getDimensionFloat(dimenResId)

    // Takes an Int, unlike the Float dpToPx extension, and converts it through dpIntToPx.
    fun dpToPx(dp: Int): Float = dp.dpIntToPx()
    fun dpIntToPx(dp: Int): Float = dp.dpIntToPx()
    fun dpIntToPxInt(dp: Int): Int = dp.dpIntToPxInt()
    fun dpToPxInt(dp: Float): Int = dp.dpToPxInt()
    // Scales by font-aware density rather than plain density.
    fun spToPx(sp: Int): Float = sp.intSpToPx()
    fun intSpToPx(sp: Int): Float = sp.intSpToPx()
}
