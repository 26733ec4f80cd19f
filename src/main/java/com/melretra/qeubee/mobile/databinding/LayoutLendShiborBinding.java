/*
 * Wraps the layout_lend_shibor layout, a LinearLayout holding a RecyclerView and a title TextView,
 * in a binding whose public final fields are set once in the constructor. Callers either inflate a
 * new tree or bind an existing one; either way bind checks that both children exist before
 * constructing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLendShiborBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  /**
   * The constructor does no checking of its own; only bind guarantees the arguments are non-null.
   */
  public LayoutLendShiborBinding(LinearLayout rootView, RecyclerView recyclerView,
      TextView titleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutLendShiborBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLendShiborBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_lend_shibor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLendShiborBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      // The RecyclerView is checked first, so if both children are missing the error names
      // shiborRecyclerView.
      id = ResourceIds2.shiborRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.shiborTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutLendShiborBinding((LinearLayout) rootView, recyclerView, titleText);
    }
    // Reaching here means a break occurred; the normal path has already returned inside the
    // labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
