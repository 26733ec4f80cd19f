/*
 * Wraps a block with a LinearLayout root, a RecyclerView of indexes and a title TextView. inflate
 * creates the views and calls bind, which resolves the list before the title and throws on the
 * first id it cannot find. Otherwise the new instance only stores the references it was given.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutStockMainIndexBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView indexList;

  @NonNull
  public final TextView titleView;

  /**
   * Unlike LayoutStockHotIndustryBinding, the list comes before the title here, matching this
   * class's bind order.
   */
  public LayoutStockMainIndexBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView indexList, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.indexList = indexList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind cast from the inflated root, so callers attach or
    // inspect the whole block through it.
    return rootView;
  }

  @NonNull
  public static LayoutStockMainIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockMainIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutStockMainIndex, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockMainIndexBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    missingId: {
      id = ResourceIdsView.mainIndexList;
      RecyclerView indexList = ViewBindings.findChildViewById(rootView, id);
      if (indexList == null) {
        break missingId;
      }

      id = ResourceIdsView.mainIndexTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new LayoutStockMainIndexBinding((LinearLayout) rootView, indexList, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
