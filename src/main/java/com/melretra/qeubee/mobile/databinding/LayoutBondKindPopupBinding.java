/*
 * Binds a popup layout rooted at a CardView whose required child is a ListView, found by
 * ResourceIds.kindListView and exposed as listView. The inflate overloads and bind follow the same
 * find-or-throw pattern.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class LayoutBondKindPopupBinding implements ViewBinding {
  public final CardView rootView;

  public final ListView listView;

  /**
   * The parameter kindListView is stored in the field listView.
   */
  public LayoutBondKindPopupBinding(CardView rootView, ListView kindListView) {
    this.rootView = rootView;
    this.listView = kindListView;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static LayoutBondKindPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondKindPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the CardView root is returned; a given parent only supplies
    // LayoutParams.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_kind_popup, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBondKindPopupBinding bind(View rootView) {
    // id keeps the looked-up view id so a missing view can be named.
    int id;
    missingId: {
      id = ResourceIds.kindListView;
      ListView kindListView = ViewBindings.findChildViewById(rootView, id);
      if (kindListView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new LayoutBondKindPopupBinding((CardView) rootView, kindListView);
    }
    // Reached only when the ListView lookup returns null; the message then names kindListView by
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
