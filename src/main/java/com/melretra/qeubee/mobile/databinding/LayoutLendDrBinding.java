/*
 * Binds layout_lend_dr: a LinearLayout root with a RecyclerView and a text view named emptyText.
 * inflate creates the tree and bind finds both children by id. It builds the binding only if both
 * exist, and otherwise throws a NullPointerException naming the one that is missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLendDrBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The binding holds the RecyclerView only; nothing here sets up its contents.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView emptyText;

  public LayoutLendDrBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.listView = listView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLendDrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLendDrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the new root is returned; parent, when given, only
    // shapes layout params.
    View root = inflater.inflate(ResourceIdsLayout.layout_lend_dr, parent, false);
    // attachToParent true needs a non-null parent, as it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLendDrBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // The list is checked first, so if both children are missing the error names
      // lend_dr_list_view.
      id = ResourceIds2.lend_dr_list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds2.lend_dr_empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after both lookups, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new LayoutLendDrBinding((LinearLayout) rootView, listView, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
