/*
 * Gives typed access to a manageable list-row layout: a LinearLayout root and thirteen required
 * child views of five widget types, including the project's CheckBoxView. Both inflate overloads
 * end in bind, which is also the entry point for an existing view. bind looks the children up in a
 * fixed order and either builds the binding with all of them or throws before any binding exists.
 * The fields are final and set only by the constructor, so a binding keeps the exact views it
 * found.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.option.ui.CheckBoxView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemBondListManageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBoxView checkBox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout middleFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final FrameLayout extraFrame;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  /**
   * Stores each argument as given. Arguments are positional and many share a type (four
   * FrameLayouts, three ImageViews, three TextViews), so swapping two of them still compiles but
   * binds the wrong view. Keep the order in step with the call at the end of bind.
   */
  public ItemBondListManageBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBoxView checkBox, @NonNull ConstraintLayout container,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout middleFrame,
      @NonNull FrameLayout rightFrame, @NonNull FrameLayout extraFrame,
      @NonNull ImageView leadingIcon, @NonNull ImageView arrowIcon, @NonNull ImageView deleteIcon,
      @NonNull LinearLayout actionLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.container = container;
    this.leftFrame = leftFrame;
    this.middleFrame = middleFrame;
    this.rightFrame = rightFrame;
    this.extraFrame = extraFrame;
    this.leadingIcon = leadingIcon;
    this.arrowIcon = arrowIcon;
    this.deleteIcon = deleteIcon;
    this.actionLayout = actionLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBondListManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters are not resolved against a container until
    // the row is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBondListManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the optional attach follows as a separate
    // step, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.item_bond_list_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBondListManageBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after any break it names exactly the view that
      // was not found. Views are checked in field order.
      id = ResourceIds2.checkBox;
      CheckBoxView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds2.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.leftFrame;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = ResourceIds2.middleFrame;
      FrameLayout middleFrame = ViewBindings.findChildViewById(rootView, id);
      if (middleFrame == null) {
        break missingId;
      }

      id = ResourceIds2.rightFrame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = ResourceIds2.extraFrame;
      FrameLayout extraFrame = ViewBindings.findChildViewById(rootView, id);
      if (extraFrame == null) {
        break missingId;
      }

      id = ResourceIds2.leadingIcon;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ResourceIds2.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = ResourceIds2.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = ResourceIds2.actionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // For example, if every view through actionLayout exists but titleText does not, the break
      // leaves id equal to ResourceIds2.titleText and the exception reports that resource.
      id = ResourceIds2.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The root must be a LinearLayout,
      // or this cast throws ClassCastException.
      return new ItemBondListManageBinding((LinearLayout) rootView, checkBox, container, leftFrame,
          middleFrame, rightFrame, extraFrame, leadingIcon, arrowIcon, deleteIcon, actionLayout,
          titleText, subtitleText, statusText);
    }
    // getResourceName turns the integer id into its full resource name for the message. Throwing
    // here means no binding is returned with only some of its views filled.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
