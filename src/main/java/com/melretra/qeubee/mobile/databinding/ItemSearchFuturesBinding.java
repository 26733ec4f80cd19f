/*
 * Binds item_search_futures. inflate builds the tree, and bind finds a content_layout
 * ConstraintLayout and two text views beneath the root, throwing NullPointerException for the
 * first that is absent. The holder keeps the found views in final fields, and getRoot returns the
 * root.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchFuturesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by the content_layout id, not by casting the root, so it is looked up and checked like
   * the text views.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds futures_leading_text; secondTextView holds futures_trailing_text.
   */
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  public ItemSearchFuturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.container = container;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchFuturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFuturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only supplies layout params. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(ResourceIdsLayout.item_search_futures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFuturesBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. Example: if content_layout is found and
    // futures_leading_text is not, the break leaves id at futures_leading_text, and
    // futures_trailing_text is never searched.
    missingId: {
      id = ResourceIds2.content_layout;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.futures_leading_text;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds2.futures_trailing_text;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The root cast follows all lookups, so a wrong root type throws ClassCastException instead
      // of the missing-view error.
      return new ItemSearchFuturesBinding((ConstraintLayout) rootView, container, firstTextView,
          secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
