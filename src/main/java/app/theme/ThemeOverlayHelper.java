/*
 * Builds a themed context from the styles named by a view's attributes. It wraps the context in
 * d_2 with the style read through STYLE_ATTRS, and returns the original context when that style is
 * 0 or is already applied. It then layers on any extra attribute styles, and last the theme named
 * by android:theme or by d.a_2.K. Each TypedArray is recycled once its ids have been read.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import j.d_2;

public abstract class ThemeOverlayHelper {
    public static final int[] STYLE_ATTRS = {g9.a_2.C};
    /**
     * The order matters: index 0 (android:theme) takes priority over index 1.
     */
    public static final int[] THEME_ATTRS = {android.R.attr.theme, d.a_2.K};

    public static int getThemeResourceId(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int resourceId = typedArray.getResourceId(0, 0);
        int resourceId2 = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // For example, when android:theme is unset (0) and the second attribute resolves to X, X
        // is returned.
        return resourceId != 0 ? resourceId : resourceId2;
    }

    public static int[] getResourceIds(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes) {
        // There is one slot per attribute, and 0 stands for unresolved. An empty attrs array skips
        // obtainStyledAttributes and returns an empty array.
        int[] resourceIds = new int[attrs.length];
        if (attrs.length > 0) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes);
            for (int index = 0; index < attrs.length; index++) {
                resourceIds[index] = typedArray.getResourceId(index, 0);
            }
            typedArray.recycle();
        }
        return resourceIds;
    }

    public static int getFirstResourceId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        return getResourceIds(context, attributeSet, STYLE_ATTRS, defStyleAttr, defStyleRes)[0];
    }

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // An empty array means no extra style layers are applied.
        return wrapContextWithAttrs(context, attributeSet, defStyleAttr, defStyleRes, new int[0]);
    }

    public static Context wrapContextWithAttrs(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int[] attrs) {
        int firstResourceId = getFirstResourceId(context, attributeSet, defStyleAttr, defStyleRes);
        // This avoids wrapping again when the context is already a d_2 whose c() equals the
        // resolved id.
        boolean alreadyThemed = (context instanceof d_2) && ((d_2) context).c() == firstResourceId;
        if (firstResourceId == 0 || alreadyThemed) {
            return context;
        }
        Context themedContext = new d_2(context, firstResourceId);
        // The ids are resolved against the original context, not the wrapper. Forced application
        // lets each later style override values set by earlier ones.
        for (int resId : getResourceIds(context, attributeSet, attrs, defStyleAttr, defStyleRes)) {
            if (resId != 0) {
                themedContext.getTheme().applyStyle(resId, true);
            }
        }
        int themeResourceId = getThemeResourceId(context, attributeSet);
        // The theme attribute is applied last, so its values win over the styles applied before
        // it.
        if (themeResourceId != 0) {
            themedContext.getTheme().applyStyle(themeResourceId, true);
        }
        return themedContext;
    }
}
