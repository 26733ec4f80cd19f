/*
 * Binds the item_rediscount_quote_left layout, whose root is a LinearLayout. inflate builds the
 * tree, and bind finds a LineChartThumbnail and three text views beneath the root. If any of them
 * is absent, bind throws a NullPointerException that names the first missing id. The root also
 * serves as container, so through bind both fields hold the same object.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.widgets.LineChartThumbnail;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRediscountQuoteLeftBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LineChartThumbnail chart;

  /**
   * Not found by id: bind assigns the cast root here, so a holder built by bind has container and
   * rootView pointing at one view.
   */
  @NonNull
  public final LinearLayout container;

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

  public ItemRediscountQuoteLeftBinding(@NonNull LinearLayout rootView,
      @NonNull LineChartThumbnail chart, @NonNull LinearLayout container,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRediscountQuoteLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRediscountQuoteLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only supplies layout params. A true attachToParent
    // requires a non-null parent, or addView throws.
    View root = inflater.inflate(ResourceIdsLayout.item_rediscount_quote_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRediscountQuoteLeftBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run chart, leading, middle, then value, and id is updated before each one. A break
    // therefore leaves id naming the view that was not found.
    missingId: {
      id = ResourceIds2.chart_thumbnail;
      LineChartThumbnail chart = (LineChartThumbnail) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      // The cast comes after the chart lookup. A missing chart_thumbnail reports the missing-view
      // error first, while a found chart under a non-LinearLayout root throws ClassCastException
      // here.
      final LinearLayout container = (LinearLayout) rootView;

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

      return new ItemRediscountQuoteLeftBinding((LinearLayout) rootView, chart, container,
          firstTextView, secondTextView, thirdTextView);
    }
    // Example: if chart_thumbnail and quote_leading_text are present but quote_middle_text is
    // absent, id holds quote_middle_text here, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
