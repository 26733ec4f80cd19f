/*
 * Draws a progress indicator in one of two ways. When the duration scale read through the content
 * resolver is zero, it draws a tinted static drawable. Otherwise it draws track and indicator
 * fills, taking positions from the animator's segments and shapes from the spec. The constructor
 * and setAnimator link the animator back to this drawable. Visibility changes stop the animator
 * and, when asked, start it again.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class IndicatorDrawable extends BaseIndicatorDrawable {

    public IndicatorAnimator animator;
    public OnStringChange spec;
    public Drawable staticDrawable;

    public IndicatorDrawable(Context context, MoreShareAdapter config, OnStringChange spec,
                             IndicatorAnimator animator) {
        super(context, config);
        setSpec(spec);
        setAnimator(animator);
    }

    /**
     * Picks LoadStates when config.shape is 1 and LoadState for any other shape, then attaches the
     * static indicator resource used when animations are off.
     */
    public static IndicatorDrawable create(Context context, ChartData2 config, IconItem fallbackSpec) {
        IndicatorAnimator animator;
        if (config.shape == 1) {
            animator = new LoadStates(context, config);
        } else {
            animator = new LoadState(config);
        }

        IndicatorDrawable drawable = new IndicatorDrawable(context, config, fallbackSpec, animator);
        drawable.setStaticDrawable(compat.ResourceLoader.getDrawable(context.getResources(), resources.DrawableIds.staticIndicator, null));
        return drawable;
    }

    public IndicatorAnimator getAnimator() {
        return animator;
    }

    public OnStringChange getSpec() {
        return spec;
    }

    public final boolean usesStaticDrawable() {
        if (durationScale != null) {
            return durationScale.getScale(context.getContentResolver()) == 0.0F;
        } else {
            return false;
        }
    }

    /**
     * The back link lets the animator reach the drawable it animates. The constructor relies on
     * this call rather than a plain field assignment.
     */
    public void setAnimator(IndicatorAnimator animator) {
        this.animator = animator;
        animator.setDrawable(this);
    }

    public void setSpec(OnStringChange spec) {
        this.spec = spec;
    }

    public void setStaticDrawable(Drawable drawable) {
        staticDrawable = drawable;
    }

    /**
     * Returns the base class's change result, unless the static drawable is in use, in which case
     * its setVisible result is returned and the animator is left untouched.
     */
    @Override
    public boolean updateVisibility(boolean visible, boolean restart, boolean flag2) {
        boolean changed = super.updateVisibility(visible, restart, flag2);
        boolean isUsingStatic = usesStaticDrawable();

        if (isUsingStatic && staticDrawable != null) {
            // Delegate visibility to the static drawable when it replaces the animation
            return staticDrawable.setVisible(visible, restart);
        }

        // Unless a show or hide transition is running, the animator is stopped.
        if (!isRunning()) {
            animator.stop();
        }

        if (visible) {
            // The animator starts again only when becoming visible with flag2 set.
            if (!flag2) {
                return changed;
            }
            animator.start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        // Skips drawing for empty bounds, when invisible, or when the clip is empty. getClipBounds
        // also fills clipBounds as a side effect.
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(clipBounds)) {
            return;
        }

        if (usesStaticDrawable() && staticDrawable != null) {
            staticDrawable.setBounds(getBounds());
            // The static drawable takes the first configured color as its tint.
            staticDrawable.setTint(config.colors[0]);
            staticDrawable.draw(canvas);
            return;
        }

        // This save pairs with the restore at the end, so the spec's canvas adjustments do not
        // leak to later drawing.
        canvas.save();
        spec.adjustCanvas(canvas, getBounds(), getAnimationFraction(), isAppearing(), isDisappearing());

        MoreShareAdapter c = config;
        int indicatorMode = c.indicatorMode;
        int drawAlpha = getAlpha();

        boolean hasShowTrackFlag = (c instanceof ChartData2 && ((ChartData2) c).showTrack);
        // The full track, from 0 to 1, is drawn only in indicatorMode 0 with the track attached.
        // It also suppresses the per-segment gap fills below.
        boolean hasTrack = hasShowTrackFlag && (indicatorMode == 0) && !c.isTrackDetached(false);
        boolean shouldHideTrackGap = hasTrack;

        if (hasTrack) {
            spec.fillTrack(canvas, drawBounds, 0.0F, 1.0F, c.trackColor, drawAlpha, 0);
        } else if (hasShowTrackFlag) {
            // With no full track, one wrap-around track piece runs from the last segment's start
            // to the first segment's end plus one, rotated by the last segment's rotation. This
            // needs at least one segment.
            OnStringChange.Segment first = (OnStringChange.Segment) animator.segments.get(0);
            OnStringChange.Segment last = (OnStringChange.Segment) animator.segments.get(animator.segments.size() - 1);

            canvas.save();
            canvas.rotate(last.rotation);
            spec.fillTrack(canvas, drawBounds, last.start, first.end + 1.0F, c.trackColor, drawAlpha, indicatorMode);
            canvas.restore();
        }

        for (int i = 0; i < animator.segments.size(); ++i) {
            OnStringChange.Segment segment = (OnStringChange.Segment) animator.segments.get(i);
            // Each segment's alpha is overwritten on every draw, so any alpha the animator sets is
            // replaced here.
            segment.alpha = getIndicatorAlpha();
            spec.fillIndicator(canvas, drawBounds, segment, getAlpha());

            // Between consecutive segments, the track fills from the previous segment's start to
            // the current segment's end.
            if (i > 0 && !shouldHideTrackGap && hasShowTrackFlag) {
                OnStringChange.Segment prevSegment = (OnStringChange.Segment) animator.segments.get(i - 1);
                spec.fillTrack(canvas, drawBounds, prevSegment.start, segment.end, c.trackColor, drawAlpha, indicatorMode);
            }
        }

        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        // Both intrinsic dimensions come from the spec, so swapping the spec changes the reported
        // size.
        return spec.getPreferredHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return spec.getPreferredWidth();
    }
}
