/*
 * Binds the fund card layout: a ConstraintLayout root with nine required children, among them a
 * bar chart, a line chart, a RecyclerView and a QTab tab bar. inflate builds the tree from
 * adapter_home_fund and passes the root to bind. bind resolves each child by id in a fixed order
 * and either returns a binding with every field set or throws. Several fields are named
 * differently from the ids they come from, so the id used in bind is the real link to the layout.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.widgets.CNEXBarChart;
import com.melretra.qeubee.mobile.widgets.CNEXLineChart;
import com.melretra.qeubee.mobile.widgets.QTab;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class AdapterHomeFundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CNEXBarChart barchart;

  /**
   * Set from the view with the content_layout id.
   */
  @NonNull
  public final ConstraintLayout clContentContainer;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Set from the view with the icon_image id.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CNEXLineChart lineChart;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final QTab tabBar;

  /**
   * Set from the view with the title_text id.
   */
  @NonNull
  public final TextView textView;

  public AdapterHomeFundBinding(@NonNull ConstraintLayout rootView, @NonNull CNEXBarChart barChart,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageView, @NonNull CNEXLineChart lineChart,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView,
      @NonNull QTab tabBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.barchart = barChart;
    this.clContentContainer = contentLayout;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.lineChart = lineChart;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.tabBar = tabBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeFundBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached card: with no parent, the root's layout attributes get no
    // container-specific parameters, and the caller must add the view to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapter_home_fund, parent, false);
    // addView runs only after inflating with attachToRoot false, so bind receives the card root
    // and not the parent. A null parent with attachToParent true throws NullPointerException on
    // this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeFundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in constructor-argument order. If, for example, both bar_chart and tab_bar are
      // absent, only bar_chart is named, because the block exits at the first miss.
      CNEXBarChart barChart = ViewBindings.findChildViewById(rootView, ResourceIds.bar_chart);
      if (barChart == null) {
        id = ResourceIds.bar_chart;
        break missingId;
      }

      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, ResourceIds.content_layout);
      if (contentLayout == null) {
        id = ResourceIds.content_layout;
        break missingId;
      }

      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, ResourceIds.frame_layout);
      if (frameLayout == null) {
        id = ResourceIds.frame_layout;
        break missingId;
      }

      ImageView imageView = ViewBindings.findChildViewById(rootView, ResourceIds.icon_image);
      if (imageView == null) {
        id = ResourceIds.icon_image;
        break missingId;
      }

      CNEXLineChart lineChart = ViewBindings.findChildViewById(rootView, ResourceIds.line_chart);
      if (lineChart == null) {
        id = ResourceIds.line_chart;
        break missingId;
      }

      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, ResourceIds.linear_layout);
      if (linearLayout == null) {
        id = ResourceIds.linear_layout;
        break missingId;
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ResourceIds.recycler_view);
      if (recyclerView == null) {
        id = ResourceIds.recycler_view;
        break missingId;
      }

      QTab tabBar = ViewBindings.findChildViewById(rootView, ResourceIds.tab_bar);
      if (tabBar == null) {
        id = ResourceIds.tab_bar;
        break missingId;
      }

      TextView textView = ViewBindings.findChildViewById(rootView, ResourceIds.title_text);
      if (textView == null) {
        id = ResourceIds.title_text;
        break missingId;
      }

      // The root must be the ConstraintLayout from adapter_home_fund; a root of another type fails
      // this cast with ClassCastException.
      return new AdapterHomeFundBinding((ConstraintLayout) rootView, barChart, contentLayout,
          frameLayout, imageView, lineChart, linearLayout, recyclerView, tabBar, textView);
    }
    // getResourceName turns the numeric id into its full resource name, in package:type/name form,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
