/*
 * Binds a layout holding a single ConstraintLayout Flow helper, inflating it into a required
 * parent that then serves as the binding's root. bind checks only for the flow view and throws a
 * NullPointerException naming its id when it is absent.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ViewLabelValueFlowBinding implements ViewBinding {
  public final View rootView;

  public final Flow flowLayout;

  @Override
  public View getRoot() {
          return rootView;
        }

  public ViewLabelValueFlowBinding(View rootView, Flow flowLayout) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
  }

  /**
   * parent must be non-null and is checked before inflating; the two-argument inflate adds the
   * layout's views to it.
   */
  public static ViewLabelValueFlowBinding inflate(LayoutInflater inflater,
          ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.view_label_value_flow, parent);
    // bind runs on the parent, not on the inflated views, since the inflater attached them to it.
    return bind(parent);
  }

  public static ViewLabelValueFlowBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.flow_layout;
      Flow flowLayout = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      // rootView is not cast here, so the parent can be any ViewGroup.
      return new ViewLabelValueFlowBinding(rootView, flowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
