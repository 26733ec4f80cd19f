/*
 * Binds the dialog_text_input layout, whose LinearLayout root holds an EditText for input and
 * three text views used as confirm, cancel and title. inflate creates the tree unattached, adds it
 * to a parent only on request, and passes it to bind. bind finds the four children by id and
 * either returns a complete binding or throws with the name of the first id it could not find.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTextInputBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final EditText inputEdit;

  public final TextView confirmText;

  public final TextView cancelText;

  public final TextView titleText;

  /**
   * Assigns the root and the four children as given; bind is the path that guarantees none of them
   * is null.
   */
  public DialogTextInputBinding(LinearLayout rootLayout, EditText inputEdit,
      TextView confirmText, TextView cancelText, TextView titleText) {
    this.rootLayout = rootLayout;
    this.inputEdit = inputEdit;
    this.confirmText = confirmText;
    this.cancelText = cancelText;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static DialogTextInputBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating with no parent and leaving the result detached.
    return inflate(inflater, null, false);
  }

  public static DialogTextInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so bind always receives the layout's
    // root; attaching is done by hand just below.
    View root = inflater.inflate(ResourceIdsLayout.dialog_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView for input_edit, tv_confirm, tv_cancel and tv_title in that order. For
   * example, if only tv_cancel is absent, the message names tv_cancel.
   */
  public static DialogTextInputBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIdsView.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogTextInputBinding((LinearLayout) rootView, inputEdit, confirmText,
          cancelText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
