/*
 * Horizontal slide variant. It measures a child as its width plus its left margin and applies
 * translations as negative X offsets, so a positive amount moves the child left. Its start offset
 * is 0.
 */
package app.slide;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class HorizontalSlideAnimator extends SlideAnimator {
    @Override
    public int measureWidth(View childView, ViewGroup.MarginLayoutParams marginLayoutParams) {
        // The right margin is not counted. For example, a width of 200 with a left margin of 16
        // gives 216.
        return childView.getMeasuredWidth() + marginLayoutParams.leftMargin;
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getAnimationType() {
        return 2;
    }

    @Override
    public ViewPropertyAnimator animateTranslation(View childView, int translation) {
        // The amount is negated, so a translation of 216 animates translationX to -216 and shifts
        // the child left by its full measured extent.
        return childView.animate().translationX(-translation);
    }

    @Override
    public void setTranslation(View childView, int translation) {
        childView.setTranslationX(-translation);
    }
}
