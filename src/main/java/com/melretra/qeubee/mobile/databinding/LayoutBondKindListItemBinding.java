/*
 * Wraps a layout whose root is itself a TextView with no child lookups, so bind only checks the
 * root for null and casts it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIdsLayout;

public final class LayoutBondKindListItemBinding implements ViewBinding {
  public final TextView rootView;

  public LayoutBondKindListItemBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static LayoutBondKindListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondKindListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the root is added to it by hand.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_kind_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBondKindListItemBinding bind(View rootView) {
    // With no child to search for, the failures are a null root, reported with the message
    // "rootView", and a root that is not a TextView, which makes the cast throw
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutBondKindListItemBinding((TextView) rootView);
  }
}
