/*
 * Binds item_sector_index. inflate builds the tree, and bind casts the root to ConstraintLayout,
 * then finds a SimpleTimelineChartView and four text views beneath it. If any of them is absent,
 * bind throws NullPointerException naming that id. The root also serves as clContainer, so bind
 * passes the same object for both root and container.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melretra.qeubee.ui.chart.SimpleTimelineChartView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSectorIndexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the constructor parameter named container. bind passes the root here, so
   * clContainer and rootView are the same view when built through bind.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final SimpleTimelineChartView timelineChart;

  /**
   * Holds sector_leading_text. secondTextView holds sector_middle_text, thirdTextView holds
   * value_text, and fourthTextView holds title_text.
   */
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  /**
   * Assigns without checks; bind supplies references it has already found.
   */
  public ItemSectorIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull SimpleTimelineChartView timelineChart,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView) {
    this.rootView = rootView;
    this.clContainer = container;
    this.timelineChart = timelineChart;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectorIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectorIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent only lends layout params. attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(ResourceIdsLayout.item_sector_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectorIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the lookups below, this cast runs first. A root that is not a ConstraintLayout
      // throws ClassCastException before any missing id can be reported.
      final ConstraintLayout container = (ConstraintLayout) rootView;
      id = ResourceIds2.timeline_chart;
      // The cast throws ClassCastException if the view with id timeline_chart is not a
      // SimpleTimelineChartView.
      SimpleTimelineChartView timelineChart =
          (SimpleTimelineChartView) ViewBindings.findChildViewById(rootView, id);
      if (timelineChart == null) {
        break missingId;
      }

      // Each step sets id before searching. A null breaks out with id naming that view and skips
      // the later lookups.
      id = ResourceIds2.sector_leading_text;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds2.sector_middle_text;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds2.value_text;
      TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ResourceIds2.title_text;
      TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      // The same cast root is passed twice, once as rootView and once as clContainer.
      return new ItemSectorIndexBinding(container, container, timelineChart, firstTextView,
          secondTextView, thirdTextView, fourthTextView);
    }
    // Example: if timeline_chart and sector_leading_text are found but sector_middle_text is not,
    // id holds sector_middle_text here, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
