/*
 * Binds a row of four TextViews (label, change, date, value) under a ConstraintLayout root. bind
 * checks their ids in the order label_text, change_text, date_text, value_text and throws at the
 * first one it cannot find, naming it in the message. A binding is only returned once every field
 * is set. contentLayout is not a separate child but the root view again, so it always refers to
 * the same object as rootView.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class AdapterHomeFundPagerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView valueText;

  public AdapterHomeFundPagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView labelText,
      @NonNull TextView changeText, @NonNull TextView dateText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.changeText = changeText;
    this.dateText = dateText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeFundPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a row with no parent for layout parameters and attaches it nowhere; the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeFundPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapter_home_fund_pager_item, parent, false);
    // Runs only after inflating with attachToRoot false, so bind receives the row root and not the
    // parent. parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeFundPagerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast to ConstraintLayout before any lookup, so a root of the wrong type throws
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      TextView labelText = ViewBindings.findChildViewById(rootView, ResourceIds.label_text);
      if (labelText == null) {
        id = ResourceIds.label_text;
        break missingId;
      }

      TextView changeText = ViewBindings.findChildViewById(rootView, ResourceIds.change_text);
      if (changeText == null) {
        id = ResourceIds.change_text;
        break missingId;
      }

      TextView dateText = ViewBindings.findChildViewById(rootView, ResourceIds.date_text);
      if (dateText == null) {
        id = ResourceIds.date_text;
        break missingId;
      }

      TextView valueText = ViewBindings.findChildViewById(rootView, ResourceIds.value_text);
      if (valueText == null) {
        id = ResourceIds.value_text;
        break missingId;
      }

      return new AdapterHomeFundPagerItemBinding((ConstraintLayout) rootView, contentLayout,
          labelText, changeText, dateText, valueText);
    }
    // When label_text and change_text are found but date_text is not, the message ends with the
    // resource name for id/date_text, and value_text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
