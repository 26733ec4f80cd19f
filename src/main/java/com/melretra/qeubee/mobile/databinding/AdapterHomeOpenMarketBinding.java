/*
 * Binds a market section: a CentralBankDynamicChart, an icon, three LinearLayouts, a RecyclerView,
 * four divider views and five TextViews, all required children of a ConstraintLayout root. inflate
 * builds adapter_home_open_market and calls bind, which checks fifteen ids one after another and
 * builds the binding only when all are present. Many fields carry names unrelated to their ids,
 * and the constructor's parameter names differ from the field names as well. The id used in bind
 * is therefore the mapping to trust when editing the layout.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.widgets.CentralBankDynamicChart;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class AdapterHomeOpenMarketBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CentralBankDynamicChart dynamicChart;

  /**
   * Separate from the three numbered dividers; it is looked up last, under the plain divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  /**
   * Set from the market_date_text id.
   */
  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Set from the middle_layout id through the layoutFirst constructor argument.
   */
  @NonNull
  public final LinearLayout llContainer;

  /**
   * Set from the left_layout id.
   */
  @NonNull
  public final LinearLayout layoutSecond;

  /**
   * Set from the right_layout id through the layoutThird constructor argument.
   */
  @NonNull
  public final LinearLayout llContentContainer;

  @NonNull
  public final RecyclerView listView;

  /**
   * Set from header_text, while subtitleText comes from subheader_text and valueText from
   * title_text, so the title_text view does not land in titleText.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  /**
   * Argument order follows the lookups in bind, not the field declarations. For example, divider
   * is the sixteenth and last argument, though its field is declared right after dynamicChart.
   */
  public AdapterHomeOpenMarketBinding(@NonNull ConstraintLayout rootView,
      @NonNull CentralBankDynamicChart dynamicChart, @NonNull ImageView iconImage,
      @NonNull LinearLayout layoutFirst, @NonNull LinearLayout layoutSecond,
      @NonNull LinearLayout layoutThird, @NonNull RecyclerView listView,
      @NonNull View dividerFirst, @NonNull View dividerSecond, @NonNull View dividerThird,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText,
      @NonNull TextView rateText, @NonNull TextView dateText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.dynamicChart = dynamicChart;
    this.iconImage = iconImage;
    this.llContainer = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.llContentContainer = layoutThird;
    this.listView = listView;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.rateText = rateText;
    this.dateText = dateText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeOpenMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is left unattached and has no
    // container-specific layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeOpenMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapter_home_open_market, parent, false);
    // Inflating with attachToRoot false keeps the returned view as the layout root for bind.
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeOpenMarketBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks start with the chart. If both the chart and rate_text are missing, only
      // dynamic_chart is reported, since the block exits at the first miss.
      CentralBankDynamicChart dynamicChart = ViewBindings.findChildViewById(rootView, ResourceIds.dynamic_chart);
      if (dynamicChart == null) {
        id = ResourceIds.dynamic_chart;
        break missingId;
      }

      ImageView iconImage = ViewBindings.findChildViewById(rootView, ResourceIds.icon_image);
      if (iconImage == null) {
        id = ResourceIds.icon_image;
        break missingId;
      }

      LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, ResourceIds.middle_layout);
      if (layoutFirst == null) {
        id = ResourceIds.middle_layout;
        break missingId;
      }

      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, ResourceIds.left_layout);
      if (layoutSecond == null) {
        id = ResourceIds.left_layout;
        break missingId;
      }

      LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, ResourceIds.right_layout);
      if (layoutThird == null) {
        id = ResourceIds.right_layout;
        break missingId;
      }

      RecyclerView listView = ViewBindings.findChildViewById(rootView, ResourceIds.list_view);
      if (listView == null) {
        id = ResourceIds.list_view;
        break missingId;
      }

      View dividerFirst = ViewBindings.findChildViewById(rootView, ResourceIds.divider_first);
      if (dividerFirst == null) {
        id = ResourceIds.divider_first;
        break missingId;
      }

      View dividerSecond = ViewBindings.findChildViewById(rootView, ResourceIds.divider_second);
      if (dividerSecond == null) {
        id = ResourceIds.divider_second;
        break missingId;
      }

      View dividerThird = ViewBindings.findChildViewById(rootView, ResourceIds.divider_third);
      if (dividerThird == null) {
        id = ResourceIds.divider_third;
        break missingId;
      }

      TextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds.header_text);
      if (titleText == null) {
        id = ResourceIds.header_text;
        break missingId;
      }

      TextView subtitleText = ViewBindings.findChildViewById(rootView, ResourceIds.subheader_text);
      if (subtitleText == null) {
        id = ResourceIds.subheader_text;
        break missingId;
      }

      TextView valueText = ViewBindings.findChildViewById(rootView, ResourceIds.title_text);
      if (valueText == null) {
        id = ResourceIds.title_text;
        break missingId;
      }

      TextView rateText = ViewBindings.findChildViewById(rootView, ResourceIds.rate_text);
      if (rateText == null) {
        id = ResourceIds.rate_text;
        break missingId;
      }

      TextView dateText = ViewBindings.findChildViewById(rootView, ResourceIds.market_date_text);
      if (dateText == null) {
        id = ResourceIds.market_date_text;
        break missingId;
      }

      // This is the last of the fifteen lookups; reaching the return means every child was found.
      View divider = ViewBindings.findChildViewById(rootView, ResourceIds.divider);
      if (divider == null) {
        id = ResourceIds.divider;
        break missingId;
      }

      // The root must be the ConstraintLayout of adapter_home_open_market; any other root type
      // throws ClassCastException here.
      return new AdapterHomeOpenMarketBinding((ConstraintLayout) rootView, dynamicChart, iconImage,
          layoutFirst, layoutSecond, layoutThird, listView, dividerFirst, dividerSecond,
          dividerThird, titleText, subtitleText, valueText, rateText, dateText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
