/*
 * Binds an item layout made of a LinearLayout root, a FlexboxLayout and a title TextView, all
 * exposed as non-null final fields. inflate inflates the resource and calls bind, which finds the
 * flexbox first and the title second. The title is looked up under the id tvBrokerFilterRightTitle
 * but stored as tvTitle. A missing child stops binding with a NullPointerException naming its id,
 * so callers never receive a partly filled binding.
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

import com.google.android.flexbox.FlexboxLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutBrokerFilterRightItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flexBoxLayout;

  @NonNull
  public final TextView tvTitle;

  public LayoutBrokerFilterRightItemBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flexBoxLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flexBoxLayout = flexBoxLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrokerFilterRightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBrokerFilterRightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters only. Attaching is explicit below and then requires a
    // non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.layout_broker_filter_right_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBrokerFilterRightItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookup order decides the message: with both children missing, the error names flexBoxLayout
    // because it is searched first.
    missingId: {
      id = ResourceIds2.flexBoxLayout;
      FlexboxLayout flexBoxLayout = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (flexBoxLayout == null) {
        break missingId;
      }

      id = ResourceIds2.tvBrokerFilterRightTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new LayoutBrokerFilterRightItemBinding((LinearLayout) rootView, flexBoxLayout,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
