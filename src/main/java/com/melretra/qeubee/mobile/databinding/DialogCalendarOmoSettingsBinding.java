/*
 * Binds the calendar settings dialog layout. Its ConstraintLayout root contains an anchor view, an
 * image, a nested constraint layout, a guideline and four text views. bind searches eight ids in a
 * fixed order, setting id before each one. A null result breaks out of the labelled block to the
 * code that throws a NullPointerException naming that id. When all eight are present, the root is
 * cast and passed to the constructor with the children. The inflate overloads only produce the
 * root and optionally attach it.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class DialogCalendarOmoSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Comes from the settings_view id, not anchor_view as in the other bindings here.
   */
  @NonNull
  public final View anchorView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Bound to the content id, which must be a ConstraintLayout in this layout. Any other class at
   * that id fails the assignment of the generic lookup with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * A Guideline is a View, so findChildViewById returns it like any other child.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Found by calendar_text, so the numbering of the text fields does not follow their ids.
   */
  @NonNull
  public final TextView fourthText;

  public DialogCalendarOmoSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View anchorView, @NonNull TextView firstText, @NonNull ImageView imageView,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull ConstraintLayout layout,
      @NonNull Guideline guideline, @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.anchorView = anchorView;
    this.firstText = firstText;
    this.imageView = imageView;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.layout = layout;
    this.guideline = guideline;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarOmoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarOmoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so the returned view is the layout root. The manual
    // attach below needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.dialog_calendar_omo_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarOmoSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because imageView is searched third, a layout missing both it and guideline reports
    // imageView.
    missingId: {
      id = ResourceIds2.settings_view;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      id = ResourceIds2.settings_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds2.settings_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.settings_third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds2.content;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds2.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds2.calendar_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The ConstraintLayout cast of the root is the
      // final check.
      return new DialogCalendarOmoSettingsBinding((ConstraintLayout) rootView, anchorView,
          firstText, imageView, secondText, thirdText, layout, guideline, fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
