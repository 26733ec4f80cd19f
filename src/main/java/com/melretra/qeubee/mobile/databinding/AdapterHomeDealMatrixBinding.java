/*
 * Wraps an inflated layout whose ConstraintLayout root holds a single MatrixChartCard, found under
 * the matrix_chart id. Either inflate overload builds the view tree and hands its root to bind,
 * which finds the card and returns the binding. Code that already holds the inflated view can call
 * bind directly.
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

import com.melretra.qeubee.mobile.home.ui.card.MatrixChartCard;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class AdapterHomeDealMatrixBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MatrixChartCard chart;

  public AdapterHomeDealMatrixBinding(@NonNull ConstraintLayout rootView,
      @NonNull MatrixChartCard matrixChart) {
    this.rootView = rootView;
    this.chart = matrixChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeDealMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeDealMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root's layout parameters be built for that
    // parent's type, and the returned view stays the layout root rather than the parent. parent
    // must be non-null whenever attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(ResourceIdsLayout.adapter_home_deal_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeDealMatrixBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      MatrixChartCard matrixChart = ViewBindings.findChildViewById(rootView, ResourceIds.matrix_chart);
      if (matrixChart == null) {
        id = ResourceIds.matrix_chart;
        break missingId;
      }
      // The cast requires the given view to be the layout's ConstraintLayout root; any other view
      // type throws ClassCastException here.
      return new AdapterHomeDealMatrixBinding((ConstraintLayout) rootView, matrixChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
