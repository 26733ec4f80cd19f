/*
 * Binds a layout rooted at a LinearLayout that contains a list container, a SmartRefreshLayout, a
 * RecyclerView and a status TextView. bind looks up these four in order below the root and stores
 * them under field names that differ from their lookup ids. The inflate overloads reach the same
 * bind path.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import res.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class LayoutBondDetailTodayDealBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout contentLayout;

  public final SmartRefreshLayout refresh;

  public final RecyclerView recyclerView;

  public final TextView statusText;

  /**
   * The mapping is: listContainer to contentLayout, refreshLayout to refresh, dealRecyclerView to
   * recyclerView and emptyText to statusText. Callers must use the field names.
   */
  public LayoutBondDetailTodayDealBinding(LinearLayout rootView,
      LinearLayout listContainer, SmartRefreshLayout refreshLayout,
      RecyclerView dealRecyclerView, TextView emptyText) {
    this.rootView = rootView;
    this.contentLayout = listContainer;
    this.refresh = refreshLayout;
    this.recyclerView = dealRecyclerView;
    this.statusText = emptyText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutBondDetailTodayDealBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondDetailTodayDealBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root is returned instead of the parent; a non-null
    // parent only supplies LayoutParams.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_today_deal, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups run in order; for example, if dealRecyclerView is missing, the first two
   * views found are discarded and id holds ResourceIds.dealRecyclerView when the block is left.
   */
  public static LayoutBondDetailTodayDealBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be named.
    int id;
    missingId: {
      id = ResourceIds.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ResourceIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.dealRecyclerView;
      RecyclerView dealRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dealRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Reached only after all four views are found. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutBondDetailTodayDealBinding((LinearLayout) rootView, listContainer,
          refreshLayout, dealRecyclerView, emptyText);
    }
    // getResourceName gives the full package:type/name of the id that failed, which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
