/*
 * Binds the four required children of the layout_pelmevex_manage_list_footer layout to typed
 * fields, building the binding either from a fresh inflation or from an existing view passed to
 * bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.option.ui.CheckBoxView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/**
 * Handles for the PelmeVex manage list footer under a ConstraintLayout root: a CheckBoxView, an
 * image, a LinearLayout and a text, all required.
 */
public final class LayoutPelmevexManageListFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBoxView checkBox;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView text;

  public LayoutPelmevexManageListFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBoxView checkBox, @NonNull AppCompatImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPelmevexManageListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout params and attaches manually when attachToParent
   * is true, which needs a non-null parent.
   */
  @NonNull
  public static LayoutPelmevexManageListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_pelmevex_manage_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the check box, image, linear layout and text in that order; the first one not found
   * decides which ID the exception names.
   */
  @NonNull
  public static LayoutPelmevexManageListFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.footerCheckBox;
      // The CheckBoxView type is checked when the generic result is assigned, so a different
      // widget under footerCheckBox throws ClassCastException rather than the missing-view error.
      CheckBoxView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds2.footerImage;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds2.footerLinearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds2.footerText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, matching the type getRoot returns.
      return new LayoutPelmevexManageListFooterBinding((ConstraintLayout) rootView, checkBox,
          imageView, linearLayout, text);
    }
    // Example: if footerCheckBox and footerImage resolve but footerLinearLayout does not, id still
    // holds footerLinearLayout and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
