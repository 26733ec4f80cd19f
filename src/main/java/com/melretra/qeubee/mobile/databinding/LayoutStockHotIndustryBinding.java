/*
 * Gives typed access to a layout with a LinearLayout root, a title TextView and a RecyclerView
 * list. inflate builds the view tree and passes its root to bind. bind resolves the two children
 * by id in a fixed order, title first, and either constructs the binding or throws a
 * NullPointerException naming the first id it could not find.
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

public final class LayoutStockHotIndustryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView industryList;

  @NonNull
  public final TextView titleView;

  /**
   * Parameter order follows the lookup order in bind (title, then list), not the order the fields
   * are declared in.
   */
  public LayoutStockHotIndustryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleView, @NonNull RecyclerView industryList) {
    this.rootView = rootView;
    this.industryList = industryList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockHotIndustryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root, so they stay unset until
    // the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockHotIndustryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutStockHotIndustry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockHotIndustryBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    missingId: {
      id = ResourceIdsView.hotIndustryTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIdsView.hotIndustryList;
      RecyclerView industryList = ViewBindings.findChildViewById(rootView, id);
      if (industryList == null) {
        break missingId;
      }

      return new LayoutStockHotIndustryBinding((LinearLayout) rootView, titleView, industryList);
    }
    // Reached only through a break, so id holds the lookup that failed. If the title is found but
    // the list is not, id is hotIndustryList and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
