/*
 * Binds the item_rediscount_quote_right layout, whose root is a ConstraintLayout. inflate builds
 * the tree, and bind finds a LineChartThumbnail and three text views beneath the root, throwing
 * for the first id it cannot find. The root is reused as container, so through bind the rootView
 * and container fields reference the same view.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melretra.qeubee.mobile.widgets.LineChartThumbnail;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRediscountQuoteRightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LineChartThumbnail chart;

  /**
   * Set by bind from the cast root rather than from an id lookup, so it is identical to rootView
   * whenever bind built the holder.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds quote_leading_text; secondTextView holds quote_middle_text, and thirdTextView holds
   * value_text.
   */
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  public ItemRediscountQuoteRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull LineChartThumbnail chart, @NonNull ConstraintLayout container,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView) {
    this.rootView = rootView;
    this.chart = chart;
    this.container = container;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRediscountQuoteRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRediscountQuoteRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent only provides layout params. When attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(ResourceIdsLayout.item_rediscount_quote_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRediscountQuoteRightBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so breaking on a null keeps id pointing at the
    // view that failed. Any lookups after it are skipped.
    missingId: {
      id = ResourceIds2.chart_thumbnail;
      LineChartThumbnail chart = (LineChartThumbnail) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      // Reached only if chart_thumbnail was found. A non-ConstraintLayout root then throws
      // ClassCastException here, before the text views are checked.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds2.quote_leading_text;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds2.quote_middle_text;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds2.value_text;
      TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      return new ItemRediscountQuoteRightBinding((ConstraintLayout) rootView, chart, container,
          firstTextView, secondTextView, thirdTextView);
    }
    // Example: if every view but value_text is found, id equals value_text here, and the exception
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
