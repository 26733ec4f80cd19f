/*
 * Wraps the fragmentTorteMexGroup view tree, exposing the root twice, as rootView and as
 * pageRefreshState, alongside a required TableView. inflate produces the root, and bind fills the
 * fields or throws when the table is absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.ui.cell.TableView;
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragmentTorteMexGroup layout. Its root doubles as contentLayout.
 */
public final class FragmentTorteMexGroupBinding implements ViewBinding {
  @NonNull
  public final PageRefreshStateLayout rootView;

  /**
   * Same object as rootView; bind sets both from the one root view.
   */
  @NonNull
  public final PageRefreshStateLayout pageRefreshState;

  @NonNull
  public final TableView tableView;

  public FragmentTorteMexGroupBinding(@NonNull PageRefreshStateLayout rootView,
      @NonNull PageRefreshStateLayout contentLayout, @NonNull TableView tableView) {
    this.rootView = rootView;
    this.pageRefreshState = contentLayout;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public PageRefreshStateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTorteMexGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorteMexGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params but attached only when attachToParent
    // is true.
    View root = inflater.inflate(ResourceIdsLayout.fragmentTorteMexGroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorteMexGroupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    missingId: {
      // Casting the root comes before any lookup, so a root that is not a PageRefreshStateLayout
      // throws ClassCastException even if tableView is present, and no missing-view message is
      // built.
      PageRefreshStateLayout contentLayout = (PageRefreshStateLayout) rootView;

      // tableView is the only child searched, so a break here is the only way to reach the throw
      // below, and id always names it.
      id = ResourceIds.tableView;
      TableView tableView = (TableView) ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      return new FragmentTorteMexGroupBinding((PageRefreshStateLayout) rootView, contentLayout,
          tableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
