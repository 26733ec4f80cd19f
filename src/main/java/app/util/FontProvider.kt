/*
 * Supplies typefaces: Roboto files from assets, each created once on first access through the
 * application context from Utils.getApp(), and weight-based system typefaces. getTypeface returns
 * the Medium-based bold face.
 */
package app.util

import android.graphics.Typeface
import android.os.Build
import com.blankj.utilcode.util.Utils

/**
 * 字体工具：
 * - 懒加载 assets 中的 Roboto 字体；
 * - 通过 [createTypeface] 按字重创建系统字体。
 */
object FontProvider {

    /**
     * Regular 字体（assets 资源懒加载）。
     */
    private val regularTypeface: Typeface by lazy {
        Typeface.createFromAsset(Utils.getApp().assets, "fonts/Roboto-Regular.ttf")
    }

    /**
     * Bold 字体（assets 中的 Roboto-Medium，懒加载）。
     */
    val boldTypeface: Typeface by lazy {
        Typeface.createFromAsset(Utils.getApp().assets, "fonts/Roboto-Medium.ttf")
    }

    /**
     * 按字重创建系统字体实例。
     */
    fun createTypeface(weight: Int, italic: Boolean = false): Typeface {
        // From API 28 the exact weight is used. Earlier versions can only map it to NORMAL, BOLD
        // or their italic forms, with 600 as the cutoff, so weight 500 becomes NORMAL and 700
        // becomes BOLD.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(Typeface.DEFAULT, weight, italic)
        } else {
            val style = when {
                weight >= 600 && italic -> Typeface.BOLD_ITALIC
                weight >= 600 -> Typeface.BOLD
                italic -> Typeface.ITALIC
                else -> Typeface.NORMAL
            }
            Typeface.defaultFromStyle(style)
        }
    }

    /**
     * 默认字体（即粗体字体）。
     */
    fun getTypeface(): Typeface = boldTypeface
}
