/*
 * Wraps an inflated fragmentOptionPelmevex view tree in final, typed references to its
 * ConstraintLayout root, three required child views and a nested add-action binding. Both inflate
 * overloads pass the inflated root to bind. bind looks the children up in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.cell.TableView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the fragmentOptionPelmevex layout. bind fills every field once, so none is null
 * afterwards.
 */
public final class FragmentOptionPelmevexBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout only after every lookup succeeds, so a root of
   * another type fails with ClassCastException at that point.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * Built from the child with id pelmevexAddAction, so the include's own children are reached
   * through this binding rather than through a plain View.
   */
  @NonNull
  public final LayoutOptionAddActionBinding addActionBinding;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TableView tableView;

  public FragmentOptionPelmevexBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout listLayout, @NonNull LayoutOptionAddActionBinding addActionBinding,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TableView tableView) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.addActionBinding = addActionBinding;
    this.refreshLayout = refreshLayout;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionPelmevexBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionPelmevexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but attach is
    // false here and done by hand below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(ResourceIdsLayout.fragmentOptionPelmevex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionPelmevexBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // Each lookup sets id before searching, so a break leaves id at the missing view; e.g. with
    // both refreshLayout and tableView absent, the search stops at refreshLayout and only that
    // name is reported.
    missingId: {
      id = ResourceIds.listLayout;
      LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = ResourceIds.pelmevexAddAction;
      View addActionView = ViewBindings.findChildViewById(rootView, id);
      if (addActionView == null) {
        break missingId;
      }
      // Reached only once the included view exists; its children are bound by
      // LayoutOptionAddActionBinding.
      LayoutOptionAddActionBinding addActionBinding = LayoutOptionAddActionBinding.bind(addActionView);

      id = ResourceIds.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.tableView;
      TableView tableView = (TableView) ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      return new FragmentOptionPelmevexBinding((ConstraintLayout) rootView, listLayout, addActionBinding,
          refreshLayout, tableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
