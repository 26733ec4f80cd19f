/*
 * Binds the item_content_cell layout: a FrameLayout root plus six children, namely a container, a
 * background view, bottom and end dividers and two AppCompatTextViews. inflate builds the view
 * tree and defers to bind, and bind can also be called on any root that already holds these ids.
 * Every child must be present; the first one missing ends the lookup and raises
 * NullPointerException with that id's resource name.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ItemContentCellBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout cellContainer;

  /**
   * Typed as plain View, so any view class carrying cell_background is accepted.
   */
  @NonNull
  public final View cellBackground;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerEnd;

  @NonNull
  public final AppCompatTextView cellText;

  @NonNull
  public final AppCompatTextView cellSubText;

  public ItemContentCellBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cellContainer,
      @NonNull View cellBackground, @NonNull View dividerBottom, @NonNull View dividerEnd,
      @NonNull AppCompatTextView cellText, @NonNull AppCompatTextView cellSubText) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.cellBackground = cellBackground;
    this.dividerBottom = dividerBottom;
    this.dividerEnd = dividerEnd;
    this.cellText = cellText;
    this.cellSubText = cellSubText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachToRoot stays false so the view is never
    // added twice.
    View root = inflater.inflate(LayoutIds.item_content_cell, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentCellBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in fixed order. For example, if cell_container and cell_background resolve
    // but divider_bottom does not, the break happens with id still set to divider_bottom, so the
    // message names that view and the later three are never searched.
    missingId: {
      id = ViewIds.cell_container;
      FrameLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = ViewIds.cell_background;
      View cellBackground = ViewBindings.findChildViewById(rootView, id);
      if (cellBackground == null) {
        break missingId;
      }

      id = ViewIds.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ViewIds.divider_end;
      View dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = ViewIds.cell_text;
      AppCompatTextView cellText = ViewBindings.findChildViewById(rootView, id);
      if (cellText == null) {
        break missingId;
      }

      id = ViewIds.cell_sub_text;
      AppCompatTextView cellSubText = ViewBindings.findChildViewById(rootView, id);
      if (cellSubText == null) {
        break missingId;
      }

      // Returning from inside the labeled block skips the throw below; the FrameLayout cast fails
      // with ClassCastException if the root is some other type.
      return new ItemContentCellBinding((FrameLayout) rootView, cellContainer, cellBackground,
          dividerBottom, dividerEnd, cellText, cellSubText);
    }
    // Reached only through a break, when id holds the absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
