/*
 * Wraps an inflated custom_tab_textview layout, holding its FrameLayout root and the TextView
 * found under tab_text. Callers either use one of the two inflate overloads, both of which end in
 * bind, or call bind on a view tree they already have. bind fails with NullPointerException when
 * the child is absent, so a returned binding never has a null field.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class CustomTabTextviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Filled from the view with id tab_text.
   */
  @NonNull
  public final TextView tabText;

  public CustomTabTextviewBinding(@NonNull FrameLayout rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view; attaching is done once below, and only when asked.
    View root = inflater.inflate(LayoutIds.custom_tab_textview, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabTextviewBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break out of this block leaves it naming the view that was
    // not found.
    missingId: {
      id = ViewIds.tab_text;
      TextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a FrameLayout.
      return new CustomTabTextviewBinding((FrameLayout) rootView, tabText);
    }
    // Reached only through the break; getResourceName turns the numeric id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
