/*
 * Gives typed access to an economic-calendar row layout whose root is a ConstraintLayout with
 * seventeen required children. These are ImageViews, plain and AppCompat text views,
 * LinearLayouts, three Barrier helpers and a rating bar. Several fields are read from ids of other
 * names, and two constructor parameters are stored under different field names. Both inflate
 * overloads end in bind, which resolves every child in order and throws on the first one missing,
 * so a binding never holds a partial set.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemCalendarEconomicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  /**
   * Set by bind from the id ResourceIds2.calendarTitleText.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Declared as AppCompatTextView, as are subtitleText and labelText. The layout must use that
   * class or a subclass at these ids, or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final LinearLayout leftLayout;

  /**
   * Set by bind from the id ResourceIds2.calendarFlagIcon.
   */
  @NonNull
  public final ImageView flagIcon;

  /**
   * topBarrier, bottomBarrier and endBarrier are ConstraintLayout Barrier helpers held like any
   * other child. Each must exist in the layout for bind to succeed.
   */
  @NonNull
  public final Barrier topBarrier;

  /**
   * Set from the id ResourceIds2.valueText, passed in through the constructor parameter named
   * valueText.
   */
  @NonNull
  public final TextView importancePlaceholder;

  @NonNull
  public final Barrier bottomBarrier;

  /**
   * Set by bind from the id ResourceIds2.calendarSubtitleText.
   */
  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Set from the id ResourceIds2.ratingBar, passed in through the constructor parameter named
   * ratingBar.
   */
  @NonNull
  public final AppCompatRatingBar stars;

  @NonNull
  public final TextView actualText;

  @NonNull
  public final TextView forecastText;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final ImageView trendIcon;

  /**
   * Arguments are positional, and the view types repeat: three ImageViews, three Barriers, three
   * LinearLayouts, four TextViews and three AppCompatTextViews. A swapped pair can compile and
   * still bind the wrong view. Keep this order matched to the call at the end of bind.
   */
  public ItemCalendarEconomicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconView, @NonNull TextView titleText,
      @NonNull AppCompatTextView dateText, @NonNull LinearLayout leftLayout,
      @NonNull ImageView flagIcon, @NonNull Barrier topBarrier, @NonNull TextView valueText,
      @NonNull Barrier bottomBarrier, @NonNull AppCompatTextView subtitleText,
      @NonNull LinearLayout rowLayout, @NonNull AppCompatTextView labelText,
      @NonNull LinearLayout bottomLayout, @NonNull AppCompatRatingBar ratingBar,
      @NonNull TextView actualText, @NonNull TextView forecastText, @NonNull Barrier endBarrier,
      @NonNull ImageView trendIcon) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.dateText = dateText;
    this.leftLayout = leftLayout;
    this.flagIcon = flagIcon;
    this.topBarrier = topBarrier;
    // The parameter valueText is stored under the field name importancePlaceholder.
    this.importancePlaceholder = valueText;
    this.bottomBarrier = bottomBarrier;
    this.subtitleText = subtitleText;
    this.rowLayout = rowLayout;
    this.labelText = labelText;
    this.bottomLayout = bottomLayout;
    // The parameter ratingBar is stored under the field name stars.
    this.stars = ratingBar;
    this.actualText = actualText;
    this.forecastText = forecastText;
    this.endBarrier = endBarrier;
    this.trendIcon = trendIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarEconomicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarEconomicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(ResourceIdsLayout.item_calendar_economic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarEconomicBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is assigned before every lookup, so a break leaves it equal to the id that was not
      // found.
      id = ResourceIds2.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The lookup uses the calendar-prefixed id, so a layout carrying only a titleText id fails
      // here.
      id = ResourceIds2.calendarTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.dateText;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds2.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ResourceIds2.calendarFlagIcon;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = ResourceIds2.topBarrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      // For example, if the six earlier views exist but no view has the valueText id, the block is
      // left with id equal to ResourceIds2.valueText, and the message names that resource.
      id = ResourceIds2.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = ResourceIds2.calendarSubtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.rowLayout;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.labelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The view is looked up as AppCompatRatingBar and later stored in the stars field.
      id = ResourceIds2.ratingBar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = ResourceIds2.actualText;
      TextView actualText = ViewBindings.findChildViewById(rootView, id);
      if (actualText == null) {
        break missingId;
      }

      id = ResourceIds2.forecastText;
      TextView forecastText = ViewBindings.findChildViewById(rootView, id);
      if (forecastText == null) {
        break missingId;
      }

      id = ResourceIds2.endBarrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = ResourceIds2.trendIcon;
      ImageView trendIcon = ViewBindings.findChildViewById(rootView, id);
      if (trendIcon == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new ItemCalendarEconomicBinding((ConstraintLayout) rootView, iconView, titleText,
          dateText, leftLayout, flagIcon, topBarrier, valueText, bottomBarrier, subtitleText,
          rowLayout, labelText, bottomLayout, ratingBar, actualText, forecastText, endBarrier,
          trendIcon);
    }
    // getResourceName converts the failing integer id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
