/*
 * Binds item_search_live. inflate builds the tree, and bind finds a content_layout
 * ConstraintLayout, an ImageView and four text views beneath the root. If one is absent, bind
 * stops at that view and throws NullPointerException naming its id. The found views are held in
 * final fields for callers to fill.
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

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchLiveBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds live_icon. bind throws ClassCastException if that id resolves to a view that is not an
   * ImageView.
   */
  @NonNull
  public final ImageView icon;

  /**
   * firstTextView to thirdTextView hold live_leading_text, live_middle_text and
   * live_trailing_text. fourthTextView holds title_text, so fourthTextView does not follow the
   * leading-middle-trailing pattern of the first three.
   */
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  /**
   * Stores references without checks; bind is what ensures each one was found.
   */
  public ItemSearchLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent only supplies layout params. If attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(ResourceIdsLayout.item_search_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchLiveBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order, and each writes id first. Example: if live_trailing_text is
    // missing, id holds it at the break, and title_text is never searched.
    missingId: {
      id = ResourceIds2.content_layout;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.live_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds2.live_leading_text;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds2.live_middle_text;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds2.live_trailing_text;
      TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ResourceIds2.title_text;
      TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      // The root is cast after all six lookups, so a wrong root type throws ClassCastException
      // rather than the missing-view error.
      return new ItemSearchLiveBinding((ConstraintLayout) rootView, container, icon, firstTextView,
          secondTextView, thirdTextView, fourthTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
