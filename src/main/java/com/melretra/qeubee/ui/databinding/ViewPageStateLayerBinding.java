/*
 * Binds the page state layer: a FrameLayout root with a CircularProgressIndicator, a message
 * TextView, an empty-state LinearLayout and a retry TextView. The inflate overloads inflate the
 * layout and defer to bind, which finds the four children by id and fails on the first missing
 * one. The content layer is not looked up at all; it is the root itself.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ViewPageStateLayerBinding implements ViewBinding {
  public final FrameLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  public final FrameLayout contentLayer;

  public final CircularProgressIndicator loadingIndicator;

  public final TextView messageText;

  public final LinearLayout emptyLayout;

  public final TextView retryText;

  @Override
  public FrameLayout getRoot() {
          return rootView;
        }

  public ViewPageStateLayerBinding(
          FrameLayout rootView,
          FrameLayout contentLayer,
          CircularProgressIndicator loadingIndicator,
          TextView messageText,
          LinearLayout emptyLayout,
          TextView retryText
  ) {
    this.rootView = rootView;
    this.contentLayer = contentLayer;
    this.loadingIndicator = loadingIndicator;
    this.messageText = messageText;
    this.emptyLayout = emptyLayout;
    this.retryText = retryText;
  }

  public static ViewPageStateLayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewPageStateLayerBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches the root afterwards when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.view_page_state_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPageStateLayerBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException, not the missing-view error.
      FrameLayout contentLayer = (FrameLayout) rootView;

      // From here id tracks the current lookup; the loading indicator, state message, empty layout
      // and retry text are checked in that order.
      id = ViewIds.loading_indicator;
      CircularProgressIndicator loadingIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = ViewIds.state_message;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.empty_layout;
      LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ViewIds.retry_text;
      TextView retryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      // contentLayer appears twice, filling both rootView and contentLayer.
      return new ViewPageStateLayerBinding(contentLayer, contentLayer, loadingIndicator, messageText,
              emptyLayout, retryText);
    }
    // Converts the id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
