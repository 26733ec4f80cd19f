/*
 * Gives typed access to the LinearLayout root of item_marker_line, a TextView and an indicator
 * view. inflate creates the views, and bind checks for marker_line_text and then
 * marker_line_indicator. bind raises NullPointerException with the first missing id's name; on
 * success all three fields refer into the same tree.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ItemMarkerLineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView markerLineText;

  /**
   * Plain View, so the indicator's own class is not checked.
   */
  @NonNull
  public final View markerLineIndicator;

  public ItemMarkerLineBinding(@NonNull LinearLayout rootView, @NonNull TextView markerLineText,
      @NonNull View markerLineIndicator) {
    this.rootView = rootView;
    this.markerLineText = markerLineText;
    this.markerLineIndicator = markerLineIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarkerLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarkerLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent here only shapes layout params; adding to parent happens below and requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_marker_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarkerLineBinding bind(@NonNull View rootView) {
    int id;
    // If marker_line_text is missing the break fires at once with id equal to marker_line_text,
    // and marker_line_indicator is never looked up.
    missingId: {
      id = ViewIds.marker_line_text;
      TextView markerLineText = ViewBindings.findChildViewById(rootView, id);
      if (markerLineText == null) {
        break missingId;
      }

      id = ViewIds.marker_line_indicator;
      View markerLineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (markerLineIndicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ItemMarkerLineBinding((LinearLayout) rootView, markerLineText,
          markerLineIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
