/*
 * Binds the popMenu layout, exposing two LinearLayout containers and one TextView under a
 * LinearLayout root. inflate inflates the layout and passes its root to bind. bind finds the three
 * ids in order and throws a NullPointerException naming the first absent one; otherwise it returns
 * a binding holding those references.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPopMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * containerFirst and containerSecond share the LinearLayout type with the root, so in bind only
   * their ids tell them apart.
   */
  @NonNull
  public final LinearLayout containerFirst;

  @NonNull
  public final LinearLayout containerSecond;

  @NonNull
  public final TextView labelText;

  public LayoutPopMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerFirst, @NonNull LinearLayout containerSecond,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.containerFirst = containerFirst;
    this.containerSecond = containerSecond;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached at inflation so the returned view is the menu's own root, not the parent.
    View root = inflater.inflate(ResourceIdsLayout.popMenu, parent, false);
    // Needs a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopMenuBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it naming the missing container or label.
    missingId: {
      id = ResourceIds2.popMenuContainerFirst;
      LinearLayout containerFirst = ViewBindings.findChildViewById(rootView, id);
      if (containerFirst == null) {
        break missingId;
      }

      id = ResourceIds2.popMenuContainerSecond;
      LinearLayout containerSecond = ViewBindings.findChildViewById(rootView, id);
      if (containerSecond == null) {
        break missingId;
      }

      id = ResourceIds2.popMenuLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast requires the root to be a
      // LinearLayout.
      return new LayoutPopMenuBinding((LinearLayout) rootView, containerFirst, containerSecond,
          labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
