/*
 * Binds a ConstraintLayout root that holds one RecyclerView, found under the recycler_view id. The
 * root is exposed twice, as rootView and as pagerLayout, because bind fills both from the same
 * view, so changes through either field act on one object. inflate builds the tree and delegates
 * to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class AdapterHomeFundPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pagerLayout;

  @NonNull
  public final RecyclerView pagerList;

  public AdapterHomeFundPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pagerLayout, @NonNull RecyclerView pagerList) {
    this.rootView = rootView;
    this.pagerLayout = pagerLayout;
    this.pagerList = pagerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeFundPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeFundPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout parameters typed for
    // that parent. The later addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.adapter_home_fund_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeFundPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup is needed here because this is the root itself, so it can never be missing. A
      // root that is not a ConstraintLayout fails at this cast with ClassCastException, before any
      // id is checked.
      ConstraintLayout pagerLayout = (ConstraintLayout) rootView;

      RecyclerView pagerList = ViewBindings.findChildViewById(rootView, ResourceIds.recycler_view);
      if (pagerList == null) {
        id = ResourceIds.recycler_view;
        break missingId;
      }

      return new AdapterHomeFundPagerBinding((ConstraintLayout) rootView, pagerLayout, pagerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
