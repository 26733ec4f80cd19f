/*
 * Binds the activityModifyPwd layout: a LinearLayout root holding a label, a hint text, three
 * EditText fields and a TitleBar. inflate builds the view tree and forwards the root to bind. bind
 * resolves the six children by id in a fixed order and throws a NullPointerException naming the
 * first absent id; if all are present, it returns a binding holding all seven views.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityModifyPwdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final EditText newPasswordInput;

  @NonNull
  public final EditText confirmInput;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Assigns fields as given; bind supplies non-null values because it reaches the constructor only
   * after every lookup succeeded.
   */
  public ActivityModifyPwdBinding(@NonNull LinearLayout rootLayout, @NonNull TextView labelText,
      @NonNull EditText passwordInput, @NonNull TextView hintText,
      @NonNull EditText newPasswordInput, @NonNull EditText confirmInput,
      @NonNull TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.labelText = labelText;
    this.passwordInput = passwordInput;
    this.hintText = hintText;
    this.newPasswordInput = newPasswordInput;
    this.confirmInput = confirmInput;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs;
    // attaching, when asked, happens explicitly below and needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.activityModifyPwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPwdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id left at the missing view's id. For example,
    // if modifyPwdNewPasswordInput is absent, the label, password and hint lookups pass. The break
    // then skips the confirm and title-bar lookups, and the exception carries
    // modifyPwdNewPasswordInput's resource name.
    missingId: {
      id = ResourceIds2.modifyPwdLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.modifyPwdPasswordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // hintText comes from the shared detailText id, the same id ActivityMineBinding binds as
      // valueText.
      id = ResourceIds2.detailText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds2.modifyPwdNewPasswordInput;
      EditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = ResourceIds2.modifyPwdConfirmInput;
      EditText confirmInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmInput == null) {
        break missingId;
      }

      id = ResourceIds2.modifyPwdTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a layout with another root type fails with
      // ClassCastException even when all six children exist.
      return new ActivityModifyPwdBinding((LinearLayout) rootView, labelText, passwordInput,
          hintText, newPasswordInput, confirmInput, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
