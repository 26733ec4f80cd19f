/*
 * Maps the item_filter_option_circulation layout to a RelativeLayout root holding a
 * TriStateCheckBox and a label. inflate builds the tree and bind looks up optionCheckBox, then
 * optionText. It uses the same ids as the plain filter option row, but expects a RelativeLayout
 * root instead.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.market.ui.bond.newcard.TriStateCheckBox;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemFilterOptionCirculationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TriStateCheckBox checkBox;

  @NonNull
  public final TextView textView;

  public ItemFilterOptionCirculationBinding(@NonNull RelativeLayout rootView,
      @NonNull TriStateCheckBox checkBox, @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterOptionCirculationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterOptionCirculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the layout root is returned and is attached only by the
    // explicit step below.
    View root = inflater.inflate(ResourceIdsLayout.item_filter_option_circulation, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterOptionCirculationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ResourceIds2.optionCheckBox;
      // A view with this id that is not a TriStateCheckBox throws ClassCastException at this
      // assignment instead of reaching the error message.
      TriStateCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Checked only after the check box was found, so it is reported only when the check box is
      // present.
      id = ResourceIds2.optionText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a ConstraintLayout root fails this cast.
      return new ItemFilterOptionCirculationBinding((RelativeLayout) rootView, checkBox, textView);
    }
    // id names the first absent child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
