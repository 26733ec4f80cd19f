/*
 * Binds layout_local_deal_item: a LinearLayout root holding six TextViews, a divider View and a
 * nested LinearLayout for details. bind resolves the eight children by id, in the order the
 * constructor takes them, and builds the binding only once all are present. Otherwise it throws a
 * NullPointerException naming the first id that was not found.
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

public final class LayoutLocalDealItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * firstText and secondText are bound to dealStartText and dealSecondaryText, the same ids that
   * LayoutLocalActiveDealRightItemBinding binds to its secondText and fourthText.
   */
  public final TextView firstText;

  public final TextView secondText;

  public final View divider;

  /**
   * detailLayout is a LinearLayout separate from the root. The lookups do not confirm that the
   * text fields sit inside it, only that each id exists somewhere below the root.
   */
  public final LinearLayout detailLayout;

  /**
   * thirdText through sixthText map to primaryText, dealMiddleText, dealLabelText and dealEndText,
   * so the field numbers do not follow the id names.
   */
  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  public final TextView sixthText;

  public LayoutLocalDealItemBinding(LinearLayout rootView, TextView firstText, TextView secondText,
      View divider, LinearLayout detailLayout, TextView thirdText, TextView fourthText,
      TextView fifthText, TextView sixthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.divider = divider;
    this.detailLayout = detailLayout;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutLocalDealItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLocalDealItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Because the layout is inflated detached, the root only ends up in parent through the addView
    // call when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.layout_local_deal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLocalDealItemBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      id = ResourceIds2.dealStartText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.dealSecondaryText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.dealDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds2.dealDetailLayout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = ResourceIds2.primaryText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds2.dealMiddleText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds2.dealLabelText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // dealEndText is the last lookup; reaching the return below means all eight ids resolved to
      // non-null views.
      id = ResourceIds2.dealEndText;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      return new LayoutLocalDealItemBinding((LinearLayout) rootView, firstText, secondText, divider,
          detailLayout, thirdText, fourthText, fifthText, sixthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
