/*
 * Base for animators that drive an IndicatorDrawable by filling its segments. The constructor
 * creates one Segment per order, and setDrawable links back to the drawing drawable.
 */
package app.progress;

import compat.PauseReason;

import java.util.ArrayList;
import java.util.List;

public abstract class IndicatorAnimator {

    public final List segments = new ArrayList();
    public IndicatorDrawable drawable;

    public IndicatorAnimator(int order) {
        for (int i = 0; i < order; ++i) {
            segments.add(new OnStringChange.Segment());
        }
    }

    public abstract void applyState(PauseReason state);

    /**
     * Gives the position of order within a window that starts at heightSpan and spans widthSpan,
     * clamped to 0 to 1. For example, order 150, heightSpan 100 and widthSpan 200 give 50/200 =
     * 0.25.
     */
    public float computeFraction(int order, int heightSpan, int widthSpan) {
        return math.NumberUtil.clamp((float) (order - heightSpan) / widthSpan, 0.0F, 1.0F);
    }

    public abstract void hideIndicator();

    public abstract void resetIndicator();

    public void setDrawable(IndicatorDrawable indicatorDrawable) {
        drawable = indicatorDrawable;
    }

    public abstract void showIndicator();

    public abstract void start();

    public abstract void stop();

}
