/*
 * Wraps the inflated sector-index screen, whose root is a ConstraintLayout, and keeps typed
 * references to its refresh layout, table and title bar. Both inflate overloads inflate the layout
 * resource and pass the result to bind. bind finds each required child by id and either builds the
 * binding or throws. Callers use getRoot as the content view and the public fields to set up the
 * children.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.cell.TableView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivitySectorIndexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TableView tabView;

  @NonNull
  public final TitleBar titleBar;

  public ActivitySectorIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TableView table,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    // The constructor parameter named table is stored in the field tabView, so the parameter name,
    // the field name and the lookup id sectorIndexTable all differ.
    this.tabView = table;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySectorIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySectorIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent can still supply layout parameters but the view is not added
    // yet. It is added below only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.activitySectorIndex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySectorIndexBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing id. The message
    // below therefore names the first absent view in lookup order: refresh layout, then table,
    // then title bar.
    missingId: {
      id = ResourceIds2.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.sectorIndexTable;
      TableView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = ResourceIds2.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySectorIndexBinding((ConstraintLayout) rootView, refreshLayout, table,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
