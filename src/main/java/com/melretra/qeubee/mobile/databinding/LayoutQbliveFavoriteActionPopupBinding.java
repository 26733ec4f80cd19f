/*
 * Binds the favorite-action popup, whose whole layout is a single TextView serving as the root, so
 * bind needs no child lookups and only checks for null and casts.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutQbliveFavoriteActionPopupBinding implements ViewBinding {
  public final TextView root;

  public LayoutQbliveFavoriteActionPopupBinding(TextView root) {
    this.root = root;
  }

  @Override
  public TextView getRoot() {
    return root;
  }

  public static LayoutQbliveFavoriteActionPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutQbliveFavoriteActionPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutQbliveFavoriteActionPopup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutQbliveFavoriteActionPopupBinding bind(View rootView) {
    if (rootView == null) {
      // A null root is rejected up front, with the parameter name as the message.
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    TextView view = (TextView) rootView;

    return new LayoutQbliveFavoriteActionPopupBinding(view);
  }
}
