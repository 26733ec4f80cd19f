/*
 * Binds the scan-result screen, rooted in a RelativeLayout, to typed fields for its title text and
 * a result area made of a layout, an image and a text. Both inflate overloads inflate the layout
 * detached, attach it on request and delegate to bind. Bind finds the four children in order and
 * throws a NullPointerException naming the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityScanResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView resultImage;

  /**
   * Same type as the root but a separate child looked up under result_layout, so it is not the
   * view getRoot returns.
   */
  @NonNull
  public final RelativeLayout resultLayout;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView titleText;

  public ActivityScanResultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleText, @NonNull RelativeLayout resultLayout,
      @NonNull ImageView resultImage, @NonNull TextView resultText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.resultLayout = resultLayout;
    this.resultImage = resultImage;
    this.resultText = resultText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned root is the inflated view;
    // the parent only provides layout parameters.
    View root = inflater.inflate(ResourceIdsLayout.activity_scan_result, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups go title_text, result_layout, result_image, then result_text; the first failure
    // breaks out with id still set to that lookup.
    missingId: {
      id = ResourceIds2.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.result_layout;
      RelativeLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = ResourceIds2.result_image;
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = ResourceIds2.result_text;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityScanResultBinding((RelativeLayout) rootView, titleText, resultLayout,
          resultImage, resultText);
    }
    // The message carries the full resource name, so a missing result_image is reported under that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
