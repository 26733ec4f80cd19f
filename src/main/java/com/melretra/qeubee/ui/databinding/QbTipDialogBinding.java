/*
 * Binds the tip dialog layout: a ConstraintLayout root with a tip icon typed as a plain View, plus
 * five TextViews for title, content, confirm, cancel and hint text. Both inflate overloads inflate
 * the layout and defer to bind. bind resolves all six children in order and throws a
 * NullPointerException naming the first absent id.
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

public final class QbTipDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Typed as View, so bind does no cast on it and accepts any view type with this id.
   */
  public final View tipIcon;

  public final TextView titleText;

  public final TextView contentText;

  public final TextView confirmText;

  public final TextView cancelText;

  /**
   * Filled from the view with id ViewIds.extra_text.
   */
  public final TextView hintText;

  @Override
  public ConstraintLayout getRoot() {
          return rootView;
        }

  public QbTipDialogBinding(
          ConstraintLayout rootView,
          View tipIcon,
          TextView titleText,
          TextView contentText,
          TextView confirmText,
          TextView cancelText,
          TextView hintText
  ) {
    this.rootView = rootView;
    this.tipIcon = tipIcon;
    this.titleText = titleText;
    this.contentText = contentText;
    this.confirmText = confirmText;
    this.cancelText = cancelText;
    this.hintText = hintText;
  }

  public static QbTipDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QbTipDialogBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches the root afterwards when asked, and
    // then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.qb_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QbTipDialogBinding bind(View rootView) {
    int id;
    // The lookup order is tip icon, title, content, confirm, cancel, extra text. A break leaves id
    // on the first missing view, so a layout lacking both cancel_text and extra_text reports
    // cancel_text.
    missingId: {
      id = ViewIds.tip_icon;
      View tipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipIcon == null) {
        break missingId;
      }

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
      TextView confirmText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = ViewIds.cancel_text;
      TextView cancelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = ViewIds.extra_text;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Every child was found; the root must be a ConstraintLayout for this cast.
      return new QbTipDialogBinding((ConstraintLayout) rootView, tipIcon, titleText, contentText,
              confirmText, cancelText, hintText);
    }
    // The resource name, not the raw int, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
