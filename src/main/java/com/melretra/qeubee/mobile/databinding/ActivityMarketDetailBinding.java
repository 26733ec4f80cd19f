/*
 * Binds the market detail layout to typed fields for its refresh container, table view, title bar
 * and loading text. inflate inflates the layout detached, optionally attaches it, and hands the
 * root to bind. bind finds the four ids in a fixed order, and the first one missing aborts with an
 * exception naming it. So a returned binding holds all four views.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.cell.TableView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMarketDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Holds the view found under the tableView id, despite the field's name.
   */
  @NonNull
  public final TableView tabView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Holds the view found under marketDetailText, stored under this name by the constructor.
   */
  @NonNull
  public final TextView tvLoading;

  /**
   * Arguments follow the order of the lookups in bind. tableView is stored as tabView and
   * marketDetailText as tvLoading.
   */
  public ActivityMarketDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TableView tableView,
      @NonNull TitleBar titleBar, @NonNull TextView marketDetailText) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.tabView = tableView;
    this.titleBar = titleBar;
    this.tvLoading = marketDetailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false returns the layout root itself. When attachToParent is true, the root
    // is added manually and parent must not be null.
    View root = inflater.inflate(ResourceIdsLayout.activityMarketDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketDetailBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup means a break leaves id on the first missing view. If
      // refreshLayout and titleBar are both absent, only refreshLayout is reported.
      id = ResourceIds2.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.tableView;
      // Only descendants of rootView are searched. A wrong view class under this id fails with a
      // ClassCastException on assignment.
      TableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = ResourceIds2.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds2.marketDetailText;
      TextView marketDetailText = ViewBindings.findChildViewById(rootView, id);
      if (marketDetailText == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws before any binding is
      // returned.
      return new ActivityMarketDetailBinding((ConstraintLayout) rootView, refreshLayout, tableView, titleBar, marketDetailText);
    }
    // Converts the numeric id into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
