/*
 * Holds the LinearLayout root of item_calendar_week_day and two TextViews within it, looked up by
 * id in bind. The inflate overloads inflate the layout and hand its root to bind. bind checks each
 * child in turn and throws NullPointerException naming the first absent id.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ItemCalendarWeekDayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the view with id day_text.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Filled from the view with id week_day_text.
   */
  @NonNull
  public final TextView subtitleText;

  public ItemCalendarWeekDayBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarWeekDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarWeekDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added below when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.item_calendar_week_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarWeekDayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and id is reassigned before each, so if day_text is found but
    // week_day_text is not, the break leaves id at week_day_text and the message reports that
    // name.
    missingId: {
      id = ViewIds.day_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.week_day_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemCalendarWeekDayBinding((LinearLayout) rootView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
