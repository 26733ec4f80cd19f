/*
 * Binds the reset-password screen to typed fields for its two password inputs, two divider views,
 * three layouts and three text views. Inflation funnels into bind, which resolves ten children in
 * a fixed order and builds the binding only when every one exists. The first missing id is
 * reported by resource name in a NullPointerException. Field names and lookup ids do not line up
 * one to one, so the mapping in bind shows which view fills which field.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityResetPwdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * Receives the view under confirm_input through the constructor's confirmInput parameter.
   */
  @NonNull
  public final EditText etPwdComfirm;

  /**
   * Declared as a plain View, so any view type under divider_bottom satisfies the lookup.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  /**
   * Filled from the view under message_text.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Receives the view under password_input through the passwordInput parameter.
   */
  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final TextView secondText;

  /**
   * Filled from the view under label_text.
   */
  @NonNull
  public final TextView thirdText;

  /**
   * Parameter order follows the lookup order in bind, not the field declaration order, so a caller
   * must pass dividerTop before dividerBottom and passwordInput before confirmInput; swapping
   * same-typed arguments still compiles.
   */
  public ActivityResetPwdBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerTop,
      @NonNull View dividerBottom, @NonNull EditText passwordInput, @NonNull EditText confirmInput,
      @NonNull LinearLayout accountLayout, @NonNull LinearLayout buttonLayout,
      @NonNull RelativeLayout headerLayout, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.buttonLayout = buttonLayout;
    this.etPwdComfirm = confirmInput;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.firstText = firstText;
    this.headerLayout = headerLayout;
    this.etNewPwd = passwordInput;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attachment happens below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(ResourceIdsLayout.activity_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPwdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ten lookups share this block; a break leaves id at the first missing one, so if
    // header_layout is absent the message names header_layout and the three text lookups after it
    // are skipped.
    missingId: {
      id = ResourceIds2.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ResourceIds2.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ResourceIds2.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = ResourceIds2.confirm_input;
      EditText confirmInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmInput == null) {
        break missingId;
      }

      id = ResourceIds2.account_layout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = ResourceIds2.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = ResourceIds2.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.message_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.label_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout root
      // changes type.
      return new ActivityResetPwdBinding((ConstraintLayout) rootView, dividerTop, dividerBottom,
          passwordInput, confirmInput, accountLayout, buttonLayout, headerLayout, firstText,
          secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
