/*
 * Gives typed access to a search-result row layout with a LinearLayout root and two TextViews.
 * titleText is read from the headerText id, while subtitleText matches its own id. inflate passes
 * its result to bind, which either returns a binding with both views or throws naming the first
 * one not found.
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

public final class ItemBondSearchResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Set by bind from the view with id ResourceIds2.headerText, not from a titleText id.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public ItemBondSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBondSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBondSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters; attaching is done below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(ResourceIdsLayout.item_bond_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBondSearchResultBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it identifies the view that was
      // absent.
      id = ResourceIds2.headerText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemBondSearchResultBinding((LinearLayout) rootView, titleText, subtitleText);
    }
    // For example, if headerText is found and subtitleText is not, id is
    // ResourceIds2.subtitleText, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
