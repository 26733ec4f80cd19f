/*
 * Maps the item_filter_option layout to a ConstraintLayout root holding a TriStateCheckBox and a
 * label. inflate builds the tree and passes it to bind, which finds the check box by
 * optionCheckBox and the label by optionText. A row view that is already inflated can be passed to
 * bind directly.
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

import com.melretra.qeubee.mobile.market.ui.bond.newcard.TriStateCheckBox;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemFilterOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TriStateCheckBox checkBox;

  @NonNull
  public final TextView textView;

  public ItemFilterOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TriStateCheckBox checkBox, @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself is returned; parent only sets its layout
    // params.
    View root = inflater.inflate(ResourceIdsLayout.item_filter_option, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterOptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ResourceIds2.optionCheckBox;
      // The result is typed as TriStateCheckBox at this assignment, so a view with this id of
      // another class throws ClassCastException instead of breaking to the error path.
      TriStateCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The label lookup runs second, so it is reported only when the check box was found.
      id = ResourceIds2.optionText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemFilterOptionBinding((ConstraintLayout) rootView, checkBox, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
