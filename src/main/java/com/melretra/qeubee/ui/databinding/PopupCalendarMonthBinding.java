/*
 * Binds the month calendar popup: a root LinearLayout with previous- and next-month icons, two
 * picker icons, a CalendarView and a month title. The inflate overloads create the layout and
 * delegate to bind. bind resolves the six children in order, stops at the first one that is absent
 * and reports its resource name.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class PopupCalendarMonthBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView previousMonthIcon;

  public final ImageView nextMonthIcon;

  public final ImageView pickerIconOne;

  public final ImageView pickerIconTwo;

  public final CalendarView calendarView;

  public final TextView monthTitle;

  @Override
  public LinearLayout getRoot() {
          return rootView;
        }

  public PopupCalendarMonthBinding(
          LinearLayout rootView,
          ImageView previousMonthIcon,
          ImageView nextMonthIcon,
          ImageView pickerIconOne,
          ImageView pickerIconTwo,
          CalendarView calendarView,
          TextView monthTitle
  ) {
    this.rootView = rootView;
    this.previousMonthIcon = previousMonthIcon;
    this.nextMonthIcon = nextMonthIcon;
    this.pickerIconOne = pickerIconOne;
    this.pickerIconTwo = pickerIconTwo;
    this.calendarView = calendarView;
    this.monthTitle = monthTitle;
  }

  /**
   * Convenience overload with no parent, so the root is neither attached nor given parent-derived
   * layout params.
   */
  public static PopupCalendarMonthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupCalendarMonthBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only shapes the root's layout params; attaching happens through addView
    // below and then needs parent to be non-null.
    View root = inflater.inflate(LayoutIds.popup_calendar_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupCalendarMonthBinding bind(View rootView) {
    int id;
    // All six ids are checked in declaration order. If both picker icons are missing, only
    // picker_icon_one is reported, because the first break ends the search.
    missingId: {
      id = ViewIds.previous_month_icon;
      ImageView previousMonthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previousMonthIcon == null) {
        break missingId;
      }

      id = ViewIds.next_month_icon;
      ImageView nextMonthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextMonthIcon == null) {
        break missingId;
      }

      id = ViewIds.picker_icon_one;
      ImageView pickerIconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pickerIconOne == null) {
        break missingId;
      }

      id = ViewIds.picker_icon_two;
      ImageView pickerIconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pickerIconTwo == null) {
        break missingId;
      }

      id = ViewIds.calendar_view;
      CalendarView calendarView = (CalendarView) ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = ViewIds.month_title;
      TextView monthTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      // All six views exist at this point; the root must be a LinearLayout for this cast to
      // succeed.
      return new PopupCalendarMonthBinding((LinearLayout) rootView, previousMonthIcon,
              nextMonthIcon, pickerIconOne, pickerIconTwo, calendarView, monthTitle);
    }
    // getResourceName maps the failing id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
