/*
 * Button that reads backgroundTint, rippleColor and useMaterialThemeColors from a theme-wrapped
 * context during construction, applying the first two at once and keeping the flag. When it is
 * attached to a window with the flag on and no background tint set, it builds a four-state
 * ColorStateList from three theme colors. It caches that list and applies it as the background
 * tint.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import attrs.Attr;

import colors.ColorResolver;

import l.s_2;

import resources.ColorStateListHelper;

import styles.MaterialStyles;
import styles.StyleableAttrs;
import styles.ThemeAttrs;

import app.theme.ThemeOverlayHelper;

import tint.ViewTintHelper;

import w9.m_2;

public class MaterialThemedButton extends s_2 {
    /**
     * 默认样式资源。
     */
    public static final int defStyleRes = MaterialStyles.DEFAULT_STYLE;

    /**
     * 用于构建按钮背景颜色状态列表的状态组合。
     * 包含四种常见状态：
     * 1. 启用 + 选中;
     * 2. 启用 + 未选中;
     * 3. 禁用 + 选中;
     * 4. 禁用 + 未选中。
     */
    public static final int[][] stateList = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    /**
     * 标记是否启用了 Material Theme 配色方案（用于自动着色背景）。
     */
    public boolean useMaterialThemeColors;

    /**
     * 按钮背景主题着色对应的颜色状态列表。
     */
    public ColorStateList themeTintList;

    /**
     * 构造函数，默认调用：
     * {@link #MaterialThemedButton(Context, AttributeSet, int)}
     */
    public MaterialThemedButton(Context context, AttributeSet attrs) {
        this(context, attrs, Attr.defStyleAttr);
    }

    /**
     * Attributes are read from getContext() after super, so they resolve against the wrapped theme
     * rather than against the context passed in.
     */
    public MaterialThemedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // 包装 Context，并且设置默认样式资源
        super(ThemeOverlayHelper.wrapContext(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

        // 获取包装后的 Context
        Context themedContext = getContext();

        // 读取 XML 中定义的自定义属性
        TypedArray attributes = m_2.i(
                themedContext,
                attrs,
                StyleableAttrs.MaterialButton,
                defStyleAttr,
                defStyleRes
        );

        // 设置背景色 tint 列表
        if (attributes.hasValue(StyleableAttrs.MaterialButton_backgroundTint)) {
            ColorStateList colorStateList = ColorStateListHelper.getColorStateList(
                    themedContext,
                    attributes,
                    StyleableAttrs.MaterialButton_backgroundTint
            );

            // A backgroundTint from XML makes getBackgroundTintList non-null, so
            // onAttachedToWindow will not replace it with theme colors.
            ViewTintHelper.setBackgroundTintList(this, colorStateList);
        }

        // 设置水波纹颜色
        if (attributes.hasValue(StyleableAttrs.MaterialButton_rippleColor)) {
            ColorStateList colorStateList = ColorStateListHelper.getColorStateList(
                    themedContext,
                    attributes,
                    StyleableAttrs.MaterialButton_rippleColor
            );

            setRippleColor(colorStateList);
        }

        // 设置是否启用 Material 主题色方案
        useMaterialThemeColors = attributes.getBoolean(
                StyleableAttrs.MaterialButton_useMaterialThemeColors,
                false
        );

        // Recycled after the last read; the TypedArray must not be used after this point.
        attributes.recycle();
    }

    /**
     * 为按钮背景的水波纹设置颜色。
     */
    private void setRippleColor(ColorStateList rippleColor) {
        // A null color is ignored, which leaves any existing ripple color in place.
        if (rippleColor != null) {
            Drawable backgroundDrawable = getBackground();

            // 如果当前背景是包装类型，解包获取真实的 RippleDrawable
            if (backgroundDrawable instanceof DrawableWrapper) {
                DrawableWrapper wrapper = (DrawableWrapper) backgroundDrawable;
                // Only one wrapper level is unwrapped, so a RippleDrawable nested deeper is not
                // reached.
                backgroundDrawable = wrapper.getDrawable();
            }

            // 如果是 RippleDrawable，则设置水波纹颜色
            if (backgroundDrawable instanceof RippleDrawable) {
                RippleDrawable rippleDrawable = (RippleDrawable) backgroundDrawable;
                rippleDrawable.setColor(rippleColor);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 如果启用了主题色方案且未显式设置背景 tint，则自动设置主题背景色列表
        if (useMaterialThemeColors && ViewTintHelper.getBackgroundTintList(this) == null) {
            // Runs on every attach, but once a tint list is set the null check fails, so later
            // attaches change nothing while that tint stays.
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * 设置是否启用 Material Theme 配色方案。
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;

        if (useMaterialThemeColors) {
            ColorStateList themeTintList = getMaterialThemeColorsTintList();
            ViewTintHelper.setBackgroundTintList(this, themeTintList);
        } else {
            // Turning the flag off clears the tint entirely, including a tint that came from XML.
            ViewTintHelper.setBackgroundTintList(this, null);
        }
    }

    /**
     * 根据当前主题构建 Material 主题背景色列表。
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached; theme colors that change later are not re-read, since nothing
        // here clears themeTintList.
        if (themeTintList == null) {
            // 从当前主题中读取颜色值
            int primaryColor = ColorResolver.resolveColor(this, Attr.themeColorAttr);
            int onSurfaceColor = ColorResolver.resolveColor(this, ThemeAttrs.colorOnSurfaceAttr);
            int surfaceColor = ColorResolver.resolveColor(this, ThemeAttrs.colorSurfaceAttr);

            int[] colors = new int[stateList.length];

            // Each entry lines up with the stateList row of the same index; both disabled rows use
            // 0.38, so the checked state does not change the disabled color.
            colors[0] = ColorResolver.blend(surfaceColor, primaryColor, 1.0f);
            colors[1] = ColorResolver.blend(surfaceColor, onSurfaceColor, 0.54f);
            colors[2] = ColorResolver.blend(surfaceColor, onSurfaceColor, 0.38f);
            colors[3] = ColorResolver.blend(surfaceColor, onSurfaceColor, 0.38f);

            // ColorStateList uses the first row whose states match, so the row order in stateList
            // decides which color wins.
            themeTintList = new ColorStateList(stateList, colors);
        }

        return themeTintList;
    }

}
