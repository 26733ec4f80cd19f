/*
 * Binds item_session_no_share_title. inflate builds the tree, and bind casts the root to
 * ConstraintLayout, then finds a RecyclerView and an AppCompatTextView beneath it. If either view
 * is absent, bind throws NullPointerException naming its id. The root doubles as container, so
 * through bind rootView and container are one object.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSessionNoShareTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Set by bind from the cast root, not from an id lookup, so it matches rootView whenever bind
   * built the holder.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds title_text. The cast requires an AppCompatTextView, so a view with that id of any other
   * type throws ClassCastException in bind.
   */
  @NonNull
  public final AppCompatTextView titleTextView;

  public ItemSessionNoShareTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionNoShareTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionNoShareTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout params. A true attachToParent with
    // a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(ResourceIdsLayout.item_session_no_share_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionNoShareTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup. A non-ConstraintLayout root therefore throws
      // ClassCastException ahead of any missing-id report.
      final ConstraintLayout container = (ConstraintLayout) rootView;
      // recycler_view is checked before title_text. If both are missing, id stays at recycler_view
      // when the block is left.
      id = ResourceIds2.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.title_text;
      AppCompatTextView titleTextView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The same root is passed as both rootView and container.
      return new ItemSessionNoShareTitleBinding(container, container, recyclerView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
