/*
 * Holds typed references to the layout_cross_market layout: a ConstraintLayout root with five
 * required descendants. inflate always ends in bind. bind looks up flex_box, guideline, image,
 * star_tv and title_tv in that order. It builds the binding only when all five are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.flexbox.FlexboxLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCrossMarketBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up by flex_box, not flex_layout.
   */
  @NonNull
  public final FlexboxLayout flexLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  /**
   * Looked up by star_tv; the constructor receives it as textTv.
   */
  @NonNull
  public final TextView secondText;

  /**
   * Looked up by title_tv; the constructor receives it as titleTv.
   */
  @NonNull
  public final TextView tvLabel;

  /**
   * textTv and titleTv are both TextView, so swapping them in the call from bind would compile but
   * exchange secondText and tvLabel.
   */
  public LayoutCrossMarketBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexLayout, @NonNull Guideline guideline, @NonNull ImageView image,
      @NonNull TextView textTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.flexLayout = flexLayout;
    this.guideline = guideline;
    this.image = image;
    this.secondText = textTv;
    this.tvLabel = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCrossMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCrossMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView below attaches the root, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.layout_cross_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCrossMarketBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each break leaves id at the view that failed, so the throw names only that first missing
    // view.
    missingId: {
      id = ResourceIds2.flex_box;
      FlexboxLayout flexLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexLayout == null) {
        break missingId;
      }

      id = ResourceIds2.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds2.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds2.star_tv;
      TextView textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      id = ResourceIds2.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutCrossMarketBinding((ConstraintLayout) rootView, flexLayout, guideline, image,
          textTv, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
