/*
 * Gives typed access to a two-text row layout with a LinearLayout root. The fields do not share
 * their names with the ids they are read from: labelText comes from the headerText id and
 * valueText from the subtitleText id. inflate passes its result to bind, which throws on the first
 * missing child instead of returning a partial binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemBondOptionLandscapeLeftBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Set by bind from the view with id ResourceIds2.headerText.
   */
  @NonNull
  public final TextView labelText;

  /**
   * Set by bind from the view with id ResourceIds2.subtitleText.
   */
  @NonNull
  public final TextView valueText;

  public ItemBondOptionLandscapeLeftBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBondOptionLandscapeLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBondOptionLandscapeLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(ResourceIdsLayout.item_bond_option_landscape_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBondOptionLandscapeLeftBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ResourceIds2.headerText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.subtitleText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only when both text views exist. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ItemBondOptionLandscapeLeftBinding((LinearLayout) rootView, labelText, valueText);
    }
    // For example, if headerText exists but subtitleText does not, id holds
    // ResourceIds2.subtitleText, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
