/*
 * Binds the progress dialog layout: a LinearLayout root holding a ProgressBar and a message
 * TextView. Callers either inflate through one of the two inflate overloads or wrap an existing
 * view with bind. bind fails with a NullPointerException naming the first missing child.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class ProgressDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressBar progressBar;

  public final TextView messageText;

  @Override
  public LinearLayout getRoot() {
          return rootView;
        }

  public ProgressDialogBinding(
          LinearLayout rootView,
          ProgressBar progressBar,
          TextView messageText
  ) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }

  public static ProgressDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProgressDialogBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when asked for, happens through addView,
    // so the returned binding wraps the inflated root, not the parent.
    View root = inflater.inflate(LayoutIds.progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressDialogBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found;
    // progress_bar is checked before progress_message.
    missingId: {
      id = ViewIds.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.progress_message;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Both children were found; rootView must be a LinearLayout or this cast throws.
      return new ProgressDialogBinding((LinearLayout) rootView, progressBar, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
