/*
 * Maps the item_global_index layout to a ConstraintLayout root with an IndexMapView, an icon and a
 * text view. inflate produces the tree and bind resolves indexMapView, indexIcon and indexText in
 * that order. The container field refers to the root view itself, so rootView and container are
 * the same object.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.home.ui.card.IndexMapView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemGlobalIndexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IndexMapView indexMap;

  @NonNull
  public final ImageView icon;

  /**
   * Always the same view as rootView, because bind fills it from the root and does not search the
   * tree for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textView;

  public ItemGlobalIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndexMapView indexMap, @NonNull ImageView icon, @NonNull ConstraintLayout container,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.indexMap = indexMap;
    this.icon = icon;
    this.container = container;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGlobalIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGlobalIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; parent only shapes its layout
    // params.
    View root = inflater.inflate(ResourceIdsLayout.item_global_index, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGlobalIndexBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ResourceIds2.indexMapView;
      // A view with this id that is not an IndexMapView throws ClassCastException at this
      // assignment instead of breaking out.
      IndexMapView indexMap = ViewBindings.findChildViewById(rootView, id);
      if (indexMap == null) {
        break missingId;
      }

      id = ResourceIds2.indexIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Uses no lookup, so it cannot break out; a root that is not a ConstraintLayout throws
      // ClassCastException here, before indexText is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Searched last; if both indexIcon and indexText are absent, only indexIcon is named.
      id = ResourceIds2.indexText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemGlobalIndexBinding((ConstraintLayout) rootView, indexMap, icon, container,
          textView);
    }
    // id is whichever of the three searched ids was assigned last before the failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
