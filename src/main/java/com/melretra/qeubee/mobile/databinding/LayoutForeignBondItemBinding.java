/*
 * Wraps an inflated item layout whose root is a LinearLayout and exposes its scroll view, content
 * layout and title text as final fields. Both inflate methods end in bind, and bind can also take
 * a root that was inflated elsewhere. bind looks up every child by id before it builds anything. A
 * binding object therefore exists only when all three views were found under the root.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutForeignBondItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ObservableHorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleView;

  /**
   * Stores the views exactly as given; only bind checks that they exist, so a direct caller must
   * supply the matching views itself.
   */
  public LayoutForeignBondItemBinding(@NonNull LinearLayout rootView,
      @NonNull ObservableHorizontalScrollView scrollView, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutForeignBondItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutForeignBondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView lets the parent supply layout params for the root
    // while this method decides whether to attach it. attachToParent true with a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(ResourceIdsLayout.layout_foreign_bond_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutForeignBondItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = ResourceIds2.scrollView;
      ObservableHorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed to bind is a LinearLayout, so
      // bind accepts only this layout's root.
      return new LayoutForeignBondItemBinding((LinearLayout) rootView, scrollView, contentLayout,
          titleView);
    }
    // Control reaches here only through a break, so id holds the first lookup that returned null.
    // For example, if scrollView is found but contentLayout is not, the message names
    // contentLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
