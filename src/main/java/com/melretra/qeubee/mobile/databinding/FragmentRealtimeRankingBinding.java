/*
 * Wraps the fragment_realtime_ranking layout, whose root is a SmartRefreshLayout holding a single
 * TableView. inflate builds the tree and passes its root to bind. bind casts the root, looks up
 * the table by ID, and then returns a binding or throws naming the missing ID. rootLayout and
 * refreshLayout both refer to the root view.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.cell.TableView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRealtimeRankingBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootLayout;

  /**
   * The same object as rootLayout, because bind passes rootView for both.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TableView tableView;

  /**
   * The table parameter is stored in the tableView field.
   */
  public FragmentRealtimeRankingBinding(@NonNull SmartRefreshLayout rootLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TableView table) {
    this.rootLayout = rootLayout;
    this.refreshLayout = refreshLayout;
    this.tableView = table;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentRealtimeRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRealtimeRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.fragment_realtime_ranking, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRealtimeRankingBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root of another type fails with ClassCastException
    // before the missing-view check runs.
    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

    int id;
    missingId: {
      id = ResourceIds2.table;
      TableView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      return new FragmentRealtimeRankingBinding((SmartRefreshLayout) rootView, refreshLayout, table);
    }
    // With only one lookup, id here is always the table ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
