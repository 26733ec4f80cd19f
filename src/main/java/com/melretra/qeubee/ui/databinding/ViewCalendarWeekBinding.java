/*
 * Binds the calendar week layout, whose views are added straight into a caller-supplied parent, so
 * the binding's root is that parent rather than a view of its own. inflate inflates into the
 * parent and then runs bind on it. bind looks up the week row, month text, arrow icon, week
 * container and day text, and throws naming the first one it cannot find.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ViewCalendarWeekBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever parent the layout was inflated into; bind does not cast
   * it.
   */
  public final View rootView;

  public final LinearLayout weekRow;

  public final TextView monthText;

  public final ImageView arrowIcon;

  public final LinearLayout weekContainer;

  public final TextView dayText;

  @Override
  public View getRoot() {
          return rootView;
        }

  public ViewCalendarWeekBinding(
          View rootView,
          LinearLayout weekRow,
          TextView monthText,
          ImageView arrowIcon,
          LinearLayout weekContainer,
          TextView dayText
  ) {
    this.rootView = rootView;
    this.weekRow = weekRow;
    this.monthText = monthText;
    this.arrowIcon = arrowIcon;
    this.weekContainer = weekContainer;
    this.dayText = dayText;
  }

  /**
   * A parent is required and checked first: a null parent throws NullPointerException with the
   * message parent before anything is inflated.
   */
  public static ViewCalendarWeekBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. The lookups in bind
    // therefore run against parent and search all of its children, including any it held before.
    inflater.inflate(LayoutIds.view_calendar_week, parent);
    return bind(parent);
  }

  public static ViewCalendarWeekBinding bind(View rootView) {
    int id;
    // Five lookups run in a fixed order; the first null breaks out with id left on that view.
    missingId: {
      id = ViewIds.week_row;
      LinearLayout weekRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (weekRow == null) {
        break missingId;
      }

      id = ViewIds.month_text;
      TextView monthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = ViewIds.arrow_icon;
      ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = ViewIds.week_container;
      LinearLayout weekContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (weekContainer == null) {
        break missingId;
      }

      id = ViewIds.day_text;
      TextView dayText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      // rootView is passed on uncast, so any View works as the root here.
      return new ViewCalendarWeekBinding(rootView, weekRow, monthText, arrowIcon, weekContainer,
              dayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
