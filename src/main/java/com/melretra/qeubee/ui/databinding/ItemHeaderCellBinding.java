/*
 * Wraps item_header_cell, a FrameLayout root with an end divider, an icon, a LinearLayout and a
 * TextView pulled out by id. The inflate overloads create the tree and pass its root to bind. bind
 * fills each field or throws NullPointerException naming the first id it cannot find, so a
 * returned binding never holds a null field.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ItemHeaderCellBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as plain View, so the divider's class is not checked.
   */
  @NonNull
  public final View dividerEnd;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView headerText;

  public ItemHeaderCellBinding(@NonNull FrameLayout rootView, @NonNull View dividerEnd,
      @NonNull ImageView headerIcon, @NonNull LinearLayout headerLayout,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.dividerEnd = dividerEnd;
    this.headerIcon = headerIcon;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot is false; attaching happens only below, so
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.item_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderCellBinding bind(@NonNull View rootView) {
    int id;
    // Order is divider_end, header_icon, header_layout, header_text; with header_icon missing the
    // block exits with id equal to header_icon, and the last two are not searched.
    missingId: {
      id = ViewIds.divider_end;
      View dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = ViewIds.header_icon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = ViewIds.header_layout;
      // The generic lookup is cast to LinearLayout on assignment, so a view of another class under
      // header_layout throws ClassCastException.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The root cast needs a FrameLayout at the top of the layout.
      return new ItemHeaderCellBinding((FrameLayout) rootView, dividerEnd, headerIcon,
          headerLayout, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
