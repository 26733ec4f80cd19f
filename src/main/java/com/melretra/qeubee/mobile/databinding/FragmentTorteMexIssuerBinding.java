/*
 * Wraps the fragmentTorteMexIssuer view tree so its PageRefreshStateLayout root and its
 * RecyclerView are reachable as fields. Both inflate overloads end in bind, which needs
 * issuerRecyclerView below the root and throws otherwise.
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
 * Binding for the fragmentTorteMexIssuer layout, with one required RecyclerView under the
 * root.
 */
public final class FragmentTorteMexIssuerBinding implements ViewBinding {
  @NonNull
  public final PageRefreshStateLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentTorteMexIssuerBinding(@NonNull PageRefreshStateLayout rootView,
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
  public static FragmentTorteMexIssuerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorteMexIssuerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.fragmentTorteMexIssuer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorteMexIssuerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    missingId: {
      // findChildViewById searches below rootView, so a root that itself carries this id does not
      // count.
      id = ResourceIds.issuerRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after the list is found; the root cast throws ClassCastException if the
      // layout's root is another type.
      return new FragmentTorteMexIssuerBinding((PageRefreshStateLayout) rootView, recyclerView);
    }
    // Reached only by the break above, with id equal to issuerRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
