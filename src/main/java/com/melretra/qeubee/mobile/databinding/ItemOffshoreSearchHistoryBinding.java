/*
 * Binds an offshore search-history row: a LinearLayout root with two TextViews. inflate builds the
 * tree from item_offshore_search_history and passes its root to bind. bind finds both texts by the
 * searchFirstText and searchSecondText ids and builds the binding only when both exist.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Offshore 离岸历史记录
 */
public final class ItemOffshoreSearchHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public ItemOffshoreSearchHistoryBinding(@NonNull LinearLayout root,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemOffshoreSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOffshoreSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters. The addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.item_offshore_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOffshoreSearchHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids are the same ones the search-result row binding uses, so this layout must define
      // both for bind to succeed.
      id = ResourceIds2.searchFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.searchSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemOffshoreSearchHistoryBinding((LinearLayout) rootView, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
