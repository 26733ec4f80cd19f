/*
 * Gives typed access to a list-row layout whose root is a LinearLayout holding one required
 * TextView. Both inflate overloads pass their result to bind, which is also the entry point for a
 * view that is already inflated. bind finds the child by id and throws at once if it is absent, so
 * a binding object always holds both views.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemBondGroupSelectCompactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView groupNameText;

  public ItemBondGroupSelectCompactBinding(@NonNull LinearLayout rootView,
      @NonNull TextView groupNameText) {
    this.rootView = rootView;
    this.groupNameText = groupNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBondGroupSelectCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBondGroupSelectCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater uses it only for the root's
    // layout parameters. Attaching is done separately below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.item_bond_group_select_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBondGroupSelectCompactBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ResourceIds2.groupNameText;
      TextView groupNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemBondGroupSelectCompactBinding((LinearLayout) rootView, groupNameText);
    }
    // After a break, id still holds the id whose lookup failed, so the message names that view,
    // here groupNameText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
