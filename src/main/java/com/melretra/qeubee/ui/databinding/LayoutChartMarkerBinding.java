/*
 * Pairs the LinearLayout root of layout_chart_marker with a RecyclerView and a title TextView
 * found inside it. inflate inflates the layout and calls bind. bind looks for marker_list first,
 * then marker_title, and throws NullPointerException naming the first id that is absent.
 */
package com.melretra.qeubee.ui.databinding;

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

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class LayoutChartMarkerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Only the view is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView markerList;

  @NonNull
  public final TextView markerTitle;

  public LayoutChartMarkerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView markerList,
      @NonNull TextView markerTitle) {
    this.rootView = rootView;
    this.markerList = markerList;
    this.markerTitle = markerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching, if requested, happens in the next step and
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_chart_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartMarkerBinding bind(@NonNull View rootView) {
    int id;
    // If marker_list is absent the block ends before marker_title is searched, leaving id at
    // marker_list for the message.
    missingId: {
      id = ViewIds.marker_list;
      // Assignment casts the found view to RecyclerView, so a view of another class under
      // marker_list throws ClassCastException.
      RecyclerView markerList = ViewBindings.findChildViewById(rootView, id);
      if (markerList == null) {
        break missingId;
      }

      id = ViewIds.marker_title;
      TextView markerTitle = ViewBindings.findChildViewById(rootView, id);
      if (markerTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new LayoutChartMarkerBinding((LinearLayout) rootView, markerList, markerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
