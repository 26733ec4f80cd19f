/*
 * Gives typed access to the tab layout resource: a FrameLayout root and one TabLayout found inside
 * it. Both inflate overloads end in bind, which checks the tree and throws when the TabLayout id
 * is absent, so callers get either a complete binding or an exception.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutQTabBinding implements ViewBinding {
  public final FrameLayout root;

  public final TabLayout tabLayout;

  public LayoutQTabBinding(FrameLayout root, TabLayout tabLayout) {
    this.root = root;
    this.tabLayout = tabLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static LayoutQTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutQTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that parent only lends layout parameters; attaching happens in the
    // addView call below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.layoutQTab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutQTabBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.qTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new LayoutQTabBinding((FrameLayout) rootView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
