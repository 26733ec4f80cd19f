/*
 * Binds the newPredictActiveBond layout, a LinearLayout root holding a RecyclerView and a
 * TextView, and exposes both as final fields. inflate creates the tree and passes its root to
 * bind. bind looks up the two ids in order and throws a NullPointerException naming the first one
 * it cannot find.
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

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutNewPredictActiveBondBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved first, so when both views are absent the error names the RecyclerView id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView messageText;

  public LayoutNewPredictActiveBondBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewPredictActiveBondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewPredictActiveBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept separate from inflation so the returned root is always the layout's own
    // LinearLayout, which bind then casts.
    View root = inflater.inflate(ResourceIdsLayout.newPredictActiveBond, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewPredictActiveBondBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds whichever of the two ids failed, and control falls through to the
    // error path after the block.
    missingId: {
      id = ResourceIds2.predictActiveBondRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.predictActiveBondMessageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Reached only when both lookups returned views. A root that is not a LinearLayout fails
      // this cast with a ClassCastException.
      return new LayoutNewPredictActiveBondBinding((LinearLayout) rootView, recyclerView,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
