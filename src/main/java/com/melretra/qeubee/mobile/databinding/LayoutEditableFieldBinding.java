/*
 * Binds the editable-field layout: a ConstraintLayout holding an AppCompatEditText input, a
 * Guideline, a FrameLayout container and a label TextView. The inflate overloads create the tree
 * and pass its root to bind. bind resolves the four children in a fixed order and builds the
 * binding only when all are present; otherwise it throws, naming the first absent id. The
 * guideline is found through field_guideline, the same id LayoutFieldRowBinding uses for its
 * guideline.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutEditableFieldBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView labelView;

  /**
   * Arguments are positional in the order input, guideline, container, label.
   */
  public LayoutEditableFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText inputEditText, @NonNull Guideline guideline,
      @NonNull FrameLayout containerLayout, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.inputEditText = inputEditText;
    this.guideline = guideline;
    this.containerLayout = containerLayout;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditableFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditableFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards keeps the inflated root as the value handed to bind.
    View root = inflater.inflate(ResourceIdsLayout.layout_editable_field, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditableFieldBinding bind(@NonNull View rootView) {
    int id;
    // A break from any step skips the return, and id then still holds the failing id. For example,
    // if only the input and guideline are found, the message names editable_field_container.
    missingId: {
      id = ResourceIds2.editable_field_input;
      AppCompatEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = ResourceIds2.field_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds2.editable_field_container;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.editable_field_label;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new LayoutEditableFieldBinding((ConstraintLayout) rootView, inputEditText, guideline,
          containerLayout, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
