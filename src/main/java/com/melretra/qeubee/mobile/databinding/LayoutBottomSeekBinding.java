/*
 * Binds a layout holding a RangeSeekBar and a title TextView, keeping both plus the LinearLayout
 * root as final fields. inflate inflates the resource and calls bind. bind searches for the seek
 * bar, then the title, and throws a NullPointerException naming the first id it cannot find, so a
 * returned binding has every field set.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.tool.widget.RangeSeekBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutBottomSeekBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RangeSeekBar rsb;

  public final TextView tvTitle;

  public LayoutBottomSeekBinding(LinearLayout rootView, RangeSeekBar rsb, TextView tvTitle) {
    this.rootView = rootView;
    this.rsb = rsb;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. If attachToParent is true it must be non-null, since
    // the view is added to it explicitly below.
    View root = inflater.inflate(ResourceIdsLayout.layout_bottom_seek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSeekBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The seek bar is checked first. A missing seek bar stops the search there, and the error
    // names its id even if the title is missing too.
    missingId: {
      id = ResourceIds2.rsb;
      RangeSeekBar rsb = (RangeSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (rsb == null) {
        break missingId;
      }

      id = ResourceIds2.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutBottomSeekBinding((LinearLayout) rootView, rsb, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
