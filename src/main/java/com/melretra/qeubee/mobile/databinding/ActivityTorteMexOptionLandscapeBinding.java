/*
 * Binds the activityTorteMexOptionLandscape layout. Its ConstraintLayout root holds an icon, a
 * LinearLayout container, a PageRefreshStateLayout, a TableView and a count text. inflate forwards
 * the inflated root to bind. bind looks up the five children in a fixed order and builds the
 * binding, or throws a NullPointerException naming the first id not found.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.cell.TableView;
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/**
 * getRoot is typed as ConstraintLayout here, matching the root cast in bind.
 */
public final class ActivityTorteMexOptionLandscapeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView iconView;

  /**
   * Holds the view found by ResourceIds2.optionListContainer, passed in as the listContainer
   * parameter.
   */
  @NonNull
  public final LinearLayout llGroupTitle;

  /**
   * Holds the view found by ResourceIds2.optionRefreshState, passed in as the refreshState
   * parameter.
   */
  @NonNull
  public final PageRefreshStateLayout pageState;

  @NonNull
  public final TableView tableView;

  @NonNull
  public final TextView countText;

  /**
   * Arguments map to fields by position; bind passes them in the order they are declared here.
   */
  public ActivityTorteMexOptionLandscapeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView iconView, @NonNull LinearLayout listContainer,
      @NonNull PageRefreshStateLayout refreshState, @NonNull TableView tableView,
      @NonNull TextView countText) {
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.llGroupTitle = listContainer;
    this.pageState = refreshState;
    this.tableView = tableView;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityTorteMexOptionLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTorteMexOptionLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so the root, not the parent, reaches bind; attaching when asked needs a
    // non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.activityTorteMexOptionLandscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTorteMexOptionLandscapeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // For example, with optionTableView missing, the icon, container and refresh-state lookups
    // succeed. id is optionTableView when the break fires, and the count text is never looked up.
    missingId: {
      id = ResourceIds2.optionIconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds2.optionListContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ResourceIds2.optionRefreshState;
      PageRefreshStateLayout refreshState = ViewBindings.findChildViewById(rootView, id);
      if (refreshState == null) {
        break missingId;
      }

      id = ResourceIds2.optionTableView;
      TableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = ResourceIds2.optionCountText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root type fails this cast after all lookups
      // pass.
      return new ActivityTorteMexOptionLandscapeBinding((ConstraintLayout) rootView, iconView,
          listContainer, refreshState, tableView, countText);
    }
    // getResourceName turns the saved id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
