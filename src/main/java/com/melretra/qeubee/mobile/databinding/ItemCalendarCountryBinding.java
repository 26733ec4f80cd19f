/*
 * Gives typed access to a country row layout whose root is a ConstraintLayout with a flag
 * ImageView and a name TextView. bind looks up those two children by id and reuses the root itself
 * as the container field instead of searching for it. Both inflate overloads end in bind, and any
 * missing child is reported by resource name through a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemCalendarCountryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView flagIcon;

  /**
   * Always the same object as rootView. bind sets it by casting the root, not by an id lookup, so
   * no lookup can fail for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView nameText;

  public ItemCalendarCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView flagIcon, @NonNull ConstraintLayout container,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.flagIcon = flagIcon;
    this.container = container;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.item_calendar_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarCountryBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it names the child that could not be
      // found.
      id = ResourceIds2.flagIcon;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      // The root view itself doubles as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The container step between the two lookups cannot break out. Only flagIcon and nameText
      // can cause the exception.
      id = ResourceIds2.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root and container arguments are one object, so changes made through either field
      // affect the same view. A root that is not a ConstraintLayout fails with ClassCastException
      // earlier, at the container cast.
      return new ItemCalendarCountryBinding((ConstraintLayout) rootView, flagIcon, container,
          nameText);
    }
    // For example, a layout missing nameText leaves id at ResourceIds2.nameText, and the message
    // carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
