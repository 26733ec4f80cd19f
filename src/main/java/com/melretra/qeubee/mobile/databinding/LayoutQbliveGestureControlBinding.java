/*
 * Binds the gesture-control layout: a LinearLayout root with an ImageView and a ProgressBar inside
 * it. The root is also exposed as contentLayout, so both fields point at the same object. bind
 * finds the image and then the progress bar by id and throws, naming the id, at the first one
 * missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutQbliveGestureControlBinding implements ViewBinding {
  public final LinearLayout root;

  public final LinearLayout contentLayout;

  public final ImageView imageView;

  public final ProgressBar progressBar;

  public LayoutQbliveGestureControlBinding(LinearLayout root, LinearLayout linearLayout,
      ImageView imageView, ProgressBar progressBar) {
    this.root = root;
    // contentLayout receives the second argument, which bind supplies as the root itself, so
    // changes through either field affect one view.
    this.contentLayout = linearLayout;
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutQbliveGestureControlBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutQbliveGestureControlBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutQbliveGestureControl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutQbliveGestureControlBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when both children exist.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = ResourceIds.gestureControlImageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.gestureControlProgressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object as linearLayout.
      return new LayoutQbliveGestureControlBinding((LinearLayout) rootView, linearLayout, imageView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
