/*
 * Wraps item_row_header_cell: a FrameLayout root, bottom and end dividers, a LinearLayout, and two
 * TextViews for a row title and subtitle. Callers get an instance from inflate, which inflates the
 * layout and passes its root to bind, or from bind alone on an existing tree. bind resolves all
 * five children in a fixed order and stops with NullPointerException at the first id that is
 * absent.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ItemRowHeaderCellBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The divider fields are plain View, so any view class under those ids is accepted.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerEnd;

  @NonNull
  public final LinearLayout rowHeaderLayout;

  @NonNull
  public final TextView rowTitleText;

  @NonNull
  public final TextView rowSubtitleText;

  public ItemRowHeaderCellBinding(@NonNull FrameLayout rootView, @NonNull View dividerBottom,
      @NonNull View dividerEnd, @NonNull LinearLayout rowHeaderLayout,
      @NonNull TextView rowTitleText, @NonNull TextView rowSubtitleText) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerEnd = dividerEnd;
    this.rowHeaderLayout = rowHeaderLayout;
    this.rowTitleText = rowTitleText;
    this.rowSubtitleText = rowSubtitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The root is added below, once,
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(LayoutIds.item_row_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowHeaderCellBinding bind(@NonNull View rootView) {
    int id;
    // Order is divider_bottom, divider_end, row_header_layout, row_title_text, row_subtitle_text.
    // For example, with only row_subtitle_text missing, four lookups succeed and id is
    // row_subtitle_text when the block is left.
    missingId: {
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

      id = ViewIds.row_header_layout;
      // The cast to LinearLayout happens on assignment, so another class under row_header_layout
      // throws ClassCastException.
      LinearLayout rowHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderLayout == null) {
        break missingId;
      }

      id = ViewIds.row_title_text;
      TextView rowTitleText = ViewBindings.findChildViewById(rootView, id);
      if (rowTitleText == null) {
        break missingId;
      }

      id = ViewIds.row_subtitle_text;
      TextView rowSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (rowSubtitleText == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout.
      return new ItemRowHeaderCellBinding((FrameLayout) rootView, dividerBottom, dividerEnd,
          rowHeaderLayout, rowTitleText, rowSubtitleText);
    }
    // Only reached by a break, with id holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
