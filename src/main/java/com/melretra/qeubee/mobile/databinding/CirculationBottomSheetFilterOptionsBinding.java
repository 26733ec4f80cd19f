/*
 * Binds the circulation variant of the filter options bottom sheet. It pairs a LinearLayout root
 * with a TriStateCheckBox, a constraint layout, a RecyclerView, an anchor view and four text
 * views. It searches the same ids, in the same order, as BottomSheetFilterOptionsBinding, but
 * inflates the circulation_bottom_sheet_filter_options layout, which must define all eight ids for
 * bind to succeed. The single-argument inflate calls the three-argument one, which calls bind,
 * where every child is resolved before the constructor runs.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.market.ui.bond.newcard.TriStateCheckBox;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class CirculationBottomSheetFilterOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TriStateCheckBox checkBox;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final View anchorView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  public CirculationBottomSheetFilterOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TriStateCheckBox checkBox, @NonNull ConstraintLayout layout,
      @NonNull TextView firstText, @NonNull View anchorView, @NonNull RecyclerView recyclerView,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.layout = layout;
    this.firstText = firstText;
    this.anchorView = anchorView;
    this.recyclerView = recyclerView;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CirculationBottomSheetFilterOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CirculationBottomSheetFilterOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. The addView below then needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.circulation_bottom_sheet_filter_options, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CirculationBottomSheetFilterOptionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before each search, so when a break leaves the block, id still holds the
    // one that was not found.
    missingId: {
      id = ResourceIds2.checkBox;
      TriStateCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds2.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds2.filter_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.anchor_view;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      // The search runs only within rootView's own subtree, so the same recyclerView id in another
      // inflated layout does not interfere.
      id = ResourceIds2.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.start_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.middle_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds2.end_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views. The root cast comes last, so
      // a LinearLayout mismatch shows up only for layouts whose children are all present.
      return new CirculationBottomSheetFilterOptionsBinding((LinearLayout) rootView, checkBox,
          layout, firstText, anchorView, recyclerView, secondText, thirdText, fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
