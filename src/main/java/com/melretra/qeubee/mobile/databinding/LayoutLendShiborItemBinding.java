/*
 * Binds the layout_lend_shibor_item layout, a LinearLayout root with four TextViews and one
 * RelativeLayout, to typed fields. inflate creates the tree, optionally adds it to a parent, then
 * delegates to bind. bind resolves the five children by their shibor ids in constructor order and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLendShiborItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final RelativeLayout contentLayout;

  public LayoutLendShiborItemBinding(LinearLayout rootView, TextView firstText,
      TextView secondText, TextView thirdText, TextView fourthText, RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.contentLayout = contentLayout;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, matching the cast done in bind.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the result stays detached until the
   * caller adds getRoot() somewhere.
   */
  public static LayoutLendShiborItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLendShiborItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_lend_shibor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLendShiborItemBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    // The block label and the String local below share the name missingId; Java keeps labels and
    // variables in separate namespaces, so they do not clash.
    missingId: {
      id = ResourceIds2.shiborFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.shiborSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.shiborThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds2.shiborFourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds2.shiborContentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // All five children were found non-null, so the binding is complete; the root must still be
      // a LinearLayout for the cast to succeed.
      return new LayoutLendShiborItemBinding((LinearLayout) rootView, firstText, secondText,
          thirdText, fourthText, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
