/*
 * Binds item_search_issuer. inflate builds the tree, and bind finds a content_layout
 * ConstraintLayout and one text view beneath the root, throwing if either is missing. The holder
 * exposes the found views as final fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchIssuerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Comes from the content_layout lookup rather than from the root, so a layout lacking that id
   * fails before issuer_text is checked.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds issuer_text.
   */
  @NonNull
  public final TextView textView;

  public ItemSearchIssuerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView textView) {
    this.rootView = rootView;
    this.container = container;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchIssuerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchIssuerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. attachToParent true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(ResourceIdsLayout.item_search_issuer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchIssuerBinding bind(@NonNull View rootView) {
    int id;
    // content_layout is checked before issuer_text. If both are missing, id still holds
    // content_layout at the break, and the message names that resource.
    missingId: {
      id = ResourceIds2.content_layout;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.issuer_text;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new ItemSearchIssuerBinding((ConstraintLayout) rootView, container, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
