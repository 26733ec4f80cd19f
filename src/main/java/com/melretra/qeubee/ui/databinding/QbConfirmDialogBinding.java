/*
 * Binds the confirm dialog layout, a ConstraintLayout with title, content and action TextViews.
 * inflate builds the view tree and passes its root to bind. bind finds each child by id and throws
 * a NullPointerException carrying the resource name of the first one missing.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class QbConfirmDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView contentText;

  /**
   * Looked up under ViewIds.confirm_text in bind.
   */
  public final TextView actionText;

  @Override
  public ConstraintLayout getRoot() {
          return rootView;
        }

  public QbConfirmDialogBinding(
          ConstraintLayout rootView,
          TextView titleText,
          TextView contentText,
          TextView actionText
  ) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.actionText = actionText;
  }

  public static QbConfirmDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QbConfirmDialogBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches here. A parent only shapes the root's layout params, and
    // addView attaches the root when attachToParent is true, which then needs parent to be
    // non-null.
    View root = inflater.inflate(LayoutIds.qb_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QbConfirmDialogBinding bind(View rootView) {
    int id;
    // The lookups run in the order title, content, then confirm text; the first null breaks out
    // with id still set to that view's id.
    missingId: {
      id = ViewIds.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.content_text;
      TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = ViewIds.confirm_text;
      TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, otherwise this cast throws even though every child
      // was found.
      return new QbConfirmDialogBinding((ConstraintLayout) rootView, titleText, contentText,
              actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
