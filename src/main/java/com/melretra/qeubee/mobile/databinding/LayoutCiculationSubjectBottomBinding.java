/*
 * Binds a bottom layout with a title TextView, a subtitle TextView and a RecyclerView under a
 * LinearLayout root, exposing each as a final field. inflate inflates the resource and passes the
 * root to bind. bind resolves the title, subtitle and list in that order by snake-case ids such as
 * circulation_subject_edit_title, and stores them in camel-case fields. Any missing child aborts
 * with a NullPointerException naming its id, so a returned binding is fully populated.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutCiculationSubjectBottomBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView circulationSubjectEditTitle;

  public final TextView circulationSubjectEditSubtitle;

  public final RecyclerView rv;

  /**
   * Both TextView parameters share a type, so swapping title and subtitle in a call compiles but
   * binds them the wrong way round.
   */
  public LayoutCiculationSubjectBottomBinding(LinearLayout rootView,
      TextView circulationSubjectEditTitle, TextView circulationSubjectEditSubtitle,
      RecyclerView rv) {
    this.rootView = rootView;
    this.circulationSubjectEditTitle = circulationSubjectEditTitle;
    this.circulationSubjectEditSubtitle = circulationSubjectEditSubtitle;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCiculationSubjectBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCiculationSubjectBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. When attachToParent is true it must be non-null, as
    // addView is called on it below.
    View root = inflater.inflate(ResourceIdsLayout.layout_ciculation_subject_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCiculationSubjectBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With the title and subtitle present but no rv, the last assignment before the break is the
    // rv id, so the message names rv.
    missingId: {
      id = ResourceIds2.circulation_subject_edit_title;
      TextView circulationSubjectEditTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (circulationSubjectEditTitle == null) {
        break missingId;
      }

      id = ResourceIds2.circulation_subject_edit_subtitle;
      TextView circulationSubjectEditSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (circulationSubjectEditSubtitle == null) {
        break missingId;
      }

      id = ResourceIds2.rv;
      RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutCiculationSubjectBottomBinding((LinearLayout) rootView,
          circulationSubjectEditTitle, circulationSubjectEditSubtitle, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
