/*
 * Binds the item_overseas_bond_issuance_calendar_cell layout, a LinearLayout with two texts and
 * three plain divider views. It is used alone through inflate and also by
 * ItemTorteMexIssuanceCalendarBinding, which calls bind on each of its cells. bind finds the five
 * children by id in order, stops at the first one missing, and otherwise constructs the binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexIssuanceCalendarCellBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView eventText;

  /**
   * Typed as View, so a view of any class with calendar_top_divider satisfies the lookup; the same
   * holds for the other two dividers.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final View bottomDivider;

  public ItemTorteMexIssuanceCalendarCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateText, @NonNull TextView eventText, @NonNull View topDivider,
      @NonNull View middleDivider, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.eventText = eventText;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorteMexIssuanceCalendarCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTorteMexIssuanceCalendarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the cell layout parameters that fit it; attachment happens only through
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_issuance_calendar_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorteMexIssuanceCalendarCellBinding bind(@NonNull View rootView) {
    // Set before each search, so after a break it names the missing child, for example
    // calendar_middle_divider when both texts and the top divider are present.
    int id;
    missingId: {
      id = ResourceIds2.calendar_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds2.calendar_event_text;
      TextView eventText = ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      id = ResourceIds2.calendar_top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds2.calendar_middle_divider;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = ResourceIds2.calendar_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; when this is called from the calendar binding, the
      // root of each cell view it binds must be one.
      return new ItemTorteMexIssuanceCalendarCellBinding((LinearLayout) rootView, dateText,
          eventText, topDivider, middleDivider, bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
