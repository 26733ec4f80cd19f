/*
 * Maps the item_global_market layout to a ConstraintLayout root, an included session title and a
 * RecyclerView list. inflate builds the tree and passes it to bind. bind finds the title view,
 * wraps it with ItemSessionTitleBinding.bind, and then finds the list by marketList. The title is
 * kept as a nested binding rather than a plain view, so its children are reached through
 * titleLayout.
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

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemGlobalMarketBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Set from the constructor parameter named sessionTitle; it is the nested binding of the
   * included title view.
   */
  @NonNull
  public final ItemSessionTitleBinding titleLayout;

  /**
   * Always the root view itself, because bind takes it from the root and does not search the tree
   * for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  public ItemGlobalMarketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemSessionTitleBinding sessionTitle, @NonNull ConstraintLayout container,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleLayout = sessionTitle;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGlobalMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGlobalMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned; parent only provides layout params.
    View root = inflater.inflate(ResourceIdsLayout.item_global_market, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGlobalMarketBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ResourceIds2.sessionTitle;
      // The title is first found as a plain View, so the missing-id path here only covers the case
      // where the sessionTitle view is absent.
      View sessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sessionTitle == null) {
        break missingId;
      }
      // Runs before marketList is searched, so anything the nested bind throws comes out ahead of
      // a missing list.
      ItemSessionTitleBinding binding_sessionTitle = ItemSessionTitleBinding.bind(sessionTitle);

      // A root that is not a ConstraintLayout throws ClassCastException here, after the title has
      // been bound.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds2.marketList;
      // Typed as RecyclerView at this assignment, so a view with this id of another class throws
      // ClassCastException instead of breaking out.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemGlobalMarketBinding((ConstraintLayout) rootView, binding_sessionTitle,
          container, recyclerView);
    }
    // id is sessionTitle or marketList, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
