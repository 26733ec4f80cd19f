/*
 * Binds a time header card layout: it finds a calendar, a content container, an image, a header
 * container and a title under a root view and holds them in final fields. Callers either inflate
 * the layout into a parent with inflate, or pass an existing root to bind; both end in the
 * constructor, and getRoot hands back that root.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.haibin.calendarview.CalendarView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewTimeHeaderCardBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView titleView;

  public ViewTimeHeaderCardBinding(@NonNull View rootView, @NonNull CalendarView calendarView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageView,
      @NonNull RelativeLayout headerLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.headerLayout = headerLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeHeaderCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so parent itself becomes the
    // binding's root and the lookups in bind search under it.
    inflater.inflate(ResourceIdsLayout.view_time_header_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTimeHeaderCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // not found; the five views are checked in field order and all must exist.
    missingId: {
      id = ResourceIds2.calendar_view;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = ResourceIds2.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds2.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewTimeHeaderCardBinding(rootView, calendarView, contentLayout, imageView,
          headerLayout, titleView);
    }
    // For example, a missing content layout leaves id at content_layout, and the message ends with
    // that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
