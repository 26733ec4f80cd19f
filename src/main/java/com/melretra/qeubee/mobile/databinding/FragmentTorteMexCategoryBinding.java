/*
 * Wraps the fragmentTorteMexCategory view tree so callers get its PageRefreshStateLayout root and
 * its one RecyclerView without lookups. The inflate overloads inflate the layout and pass its root
 * to bind. bind finds the list by categoryRecyclerView and either returns the binding or throws,
 * naming the missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragmentTorteMexCategory layout. Its root is a PageRefreshStateLayout with
 * one required RecyclerView.
 */
public final class FragmentTorteMexCategoryBinding implements ViewBinding {
  @NonNull
  public final PageRefreshStateLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentTorteMexCategoryBinding(@NonNull PageRefreshStateLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public PageRefreshStateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTorteMexCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorteMexCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call; with attachToParent true the root is added by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.fragmentTorteMexCategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorteMexCategoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // With only one lookup, id is always categoryRecyclerView when the block is left by break.
    missingId: {
      id = ResourceIds.categoryRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after the list is found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentTorteMexCategoryBinding((PageRefreshStateLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
