/*
 * Binds a layout with a LinearLayout root that holds two TabLayouts, a FrameLayout, left and right
 * images and a content LinearLayout. Both inflate methods end in bind, and bind can also bind a
 * root inflated elsewhere. bind fetches the six children in constructor order and creates the
 * binding only when every one is found. The id of the first missing child goes into the error
 * message.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeMatrixBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the view with id matrixTabLayout.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Filled from the view with id tabLayout, which is a different view from the tabLayout field
   * above.
   */
  @NonNull
  public final TabLayout secondTabLayout;

  public LayoutHomeMatrixBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout frameLayout, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage, @NonNull LinearLayout contentLayout,
      @NonNull TabLayout secondTabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.frameLayout = frameLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.contentLayout = contentLayout;
    this.secondTabLayout = secondTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below when the flag is true and
    // then needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.layout_home_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMatrixBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters; if both tab layouts are missing,
      // matrixTabLayout is the one reported.
      id = ResourceIds2.matrixTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The frame field comes from the containerFrame id.
      id = ResourceIds2.containerFrame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds2.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = ResourceIds2.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // The contentLayout field comes from the bodyLayout id.
      id = ResourceIds2.bodyLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The second tab layout is the last lookup, so it is reported only when the five views
      // before it were all found.
      id = ResourceIds2.tabLayout;
      TabLayout secondTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondTabLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new LayoutHomeMatrixBinding((LinearLayout) rootView, tabLayout, frameLayout, leftImage,
          rightImage, contentLayout, secondTabLayout);
    }
    // id holds the first id whose lookup returned null, because each failure breaks out at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
