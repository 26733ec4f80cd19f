/*
 * Wraps the fragmentTorteMexProfile view tree in typed references to its PageRefreshStateLayout
 * root, a RecyclerView and a TabLayout. inflate produces the root, and bind looks up
 * profileRecyclerView and then profileTabLayout. bind returns the binding or throws a
 * NullPointerException naming the first missing id.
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
 * Binding for the fragmentTorteMexProfile layout: a RecyclerView and a TabLayout, both
 * required.
 */
public final class FragmentTorteMexProfileBinding implements ViewBinding {
  @NonNull
  public final PageRefreshStateLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the view found by profileTabLayout; the constructor calls it tabLayout.
   */
  @NonNull
  public final TabLayout torteMexProfileTabs;

  public FragmentTorteMexProfileBinding(@NonNull PageRefreshStateLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.torteMexProfileTabs = tabLayout;
  }

  @Override
  @NonNull
  public PageRefreshStateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTorteMexProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorteMexProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call; a true attachToParent adds the root by hand and needs
    // a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.fragmentTorteMexProfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorteMexProfileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // A break leaves id at the view being searched, e.g. profileTabLayout when the list exists but
    // the tabs do not.
    missingId: {
      id = ResourceIds.profileRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.profileTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type only shows up once both children are found.
      return new FragmentTorteMexProfileBinding((PageRefreshStateLayout) rootView, recyclerView,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
