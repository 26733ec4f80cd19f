/*
 * Binds layout_local_active_deal_left_item: a LinearLayout root holding a divider View and three
 * TextViews. bind fetches them by id and passes them to the constructor, which only stores them.
 * The ids used here, dealDivider, primaryText, dealLabelText and dealEndText, are also looked up
 * by LayoutLocalDealItemBinding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLocalActiveDealLeftItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Declared as plain View, so a view of any type with the dealDivider id passes the lookup.
   */
  public final View divider;

  /**
   * Field names count positions, not roles: firstText is bound to primaryText, secondText to
   * dealLabelText and thirdText to dealEndText.
   */
  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public LayoutLocalActiveDealLeftItemBinding(LinearLayout rootView, View divider,
      TextView firstText, TextView secondText, TextView thirdText) {
    this.rootView = rootView;
    this.divider = divider;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutLocalActiveDealLeftItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLocalActiveDealLeftItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_local_active_deal_left_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLocalActiveDealLeftItemBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      // The divider is checked first, so a layout lacking it reports dealDivider even if the text
      // views are also absent.
      id = ResourceIds2.dealDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds2.primaryText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.dealLabelText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.dealEndText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      return new LayoutLocalActiveDealLeftItemBinding((LinearLayout) rootView, divider, firstText,
          secondText, thirdText);
    }
    // Resolving the name needs the root's Resources, so the message names the view by its resource
    // name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
