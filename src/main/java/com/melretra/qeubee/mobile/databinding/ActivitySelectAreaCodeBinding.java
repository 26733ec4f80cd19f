/*
 * Binds the area-code selection layout, rooted at a RelativeLayout, and exposes its letter view,
 * content layout, list and title label. inflate inflates the layout without attaching it, adds it
 * to parent only on request and passes it to bind. bind looks up the four children in a fixed
 * order and either builds the binding or throws an exception naming the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.LetterView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivitySelectAreaCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LetterView letterView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleLabel;

  public ActivitySelectAreaCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull LetterView letterView, @NonNull RelativeLayout contentLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.letterView = letterView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAreaCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAreaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent provide layout parameters without adding the view.
    // attachToParent true therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(ResourceIdsLayout.activitySelectAreaCode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAreaCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run letterView, contentLayout, recyclerView, then titleLabel. When several are
    // missing, the one earliest in this order is reported, because id keeps the value set just
    // before the break.
    missingId: {
      id = ResourceIds2.areaCodeLetterView;
      LetterView letterView = ViewBindings.findChildViewById(rootView, id);
      if (letterView == null) {
        break missingId;
      }

      id = ResourceIds2.areaCodeContentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.areaCodeRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.areaCodeTitleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type throws ClassCastException.
      return new ActivitySelectAreaCodeBinding((RelativeLayout) rootView, letterView, contentLayout,
          recyclerView, titleLabel);
    }
    // getResourceName turns the numeric id into its resource name for the message. Throwing
    // instead of returning null means a returned binding always has all four views non-null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
