/*
 * Binds the item_overseas_bond_issuance_structure layout, rooted at a FrameLayout, to a title text
 * and a WebView. bind looks up the title first, then the WebView, and throws NullPointerException
 * naming the first one absent. inflate builds the tree and passes it to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 债券发行结构化
 */
public final class ItemTorteMexIssuanceStructureBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * The WebView is only located here; this class applies no settings or content to it.
   */
  @NonNull
  public final WebView webView;

  public ItemTorteMexIssuanceStructureBinding(@NonNull FrameLayout rootView,
      @NonNull TextView titleText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorteMexIssuanceStructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTorteMexIssuanceStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters; addView then attaches the root when asked, which requires
    // a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_issuance_structure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorteMexIssuanceStructureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.structure_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.structure_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a tree with another root type fails with
      // ClassCastException.
      return new ItemTorteMexIssuanceStructureBinding((FrameLayout) rootView, titleText,
          webView);
    }
    // For example, if structure_web_view is missing, id still holds it and its resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
