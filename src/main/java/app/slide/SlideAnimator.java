/*
 * Contract for sliding a child view. An implementation supplies the distance to slide, a starting
 * offset and a type code, and applies a translation either animated or immediately. Subclasses fix
 * the axis and the sign.
 */
package app.slide;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public abstract class SlideAnimator {
    public abstract ViewPropertyAnimator animateTranslation(View view, int translation);

    public abstract int getAnimationType();

    public abstract int getStartOffset();

    public abstract int measureWidth(View view, ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract void setTranslation(View view, int translation);
}
