/*
 * Wraps the fragmentTorteMexIssuance view tree in typed references to its root, a list and a tab
 * strip. inflate hands the inflated root to bind. bind finds issuanceRecyclerView and then
 * issuanceTabLayout, and returns the binding only if both exist.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragmentTorteMexIssuance layout: a list and a tab strip under a
 * PageRefreshStateLayout root.
 */
public final class FragmentTorteMexIssuanceBinding implements ViewBinding {
  @NonNull
  public final PageRefreshStateLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found by issuanceTabLayout; the field and the constructor parameter have different names but
   * hold the same TabLayout.
   */
  @NonNull
  public final TabLayout torteMexIssuanceTabs;

  public FragmentTorteMexIssuanceBinding(@NonNull PageRefreshStateLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.torteMexIssuanceTabs = tabLayout;
  }

  @Override
  @NonNull
  public PageRefreshStateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTorteMexIssuanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorteMexIssuanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root parent-aware layout params; attachment is left to
    // the check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.fragmentTorteMexIssuance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorteMexIssuanceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // The list is looked up first and the tabs second; with both missing, the message names
    // issuanceRecyclerView, since the first break ends the search.
    missingId: {
      id = ResourceIds.issuanceRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.issuanceTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentTorteMexIssuanceBinding((PageRefreshStateLayout) rootView, recyclerView,
          tabLayout);
    }
    // id still holds the view that was missing, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
