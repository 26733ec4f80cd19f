/*
 * Exposes the label and value TextViews of item_label_value along with its LinearLayout root.
 * Instances come from bind, reached directly or through inflate. bind looks the two views up by id
 * and throws NullPointerException naming the first missing one.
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

public final class ItemLabelValueBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the view with id label_text.
   */
  @NonNull
  public final TextView label;

  /**
   * Filled from the view with id value_text.
   */
  @NonNull
  public final TextView valueText;

  public ItemLabelValueBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.label = label;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params come from parent; the explicit addView below
    // attaches when requested and needs parent to be non-null.
    View root = inflater.inflate(LayoutIds.item_label_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelValueBinding bind(@NonNull View rootView) {
    int id;
    // With label_text present and value_text absent, id equals value_text at the break, and that
    // is the name in the message.
    missingId: {
      id = ViewIds.label_text;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new ItemLabelValueBinding((LinearLayout) rootView, label, valueText);
    }
    // getResourceName resolves the numeric id through the root's resources to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
