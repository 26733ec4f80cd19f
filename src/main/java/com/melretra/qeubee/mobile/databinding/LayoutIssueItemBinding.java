/*
 * Binds layout_issue_item: a LinearLayout root with eight TextViews for name, code, price, yield,
 * size, date, status and a note. inflate creates the tree and bind resolves the eight texts by id
 * one after another. It returns the binding only when all exist, and otherwise throws a
 * NullPointerException that names the first absent id.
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

public final class LayoutIssueItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * All eight children are TextViews, so callers set their content through them; the binding
   * stores references only, never values.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView yieldText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView noteText;

  /**
   * Takes the resolved views as-is, with no checks; argument order matches the field order.
   */
  public LayoutIssueItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
      @NonNull TextView codeText, @NonNull TextView priceText, @NonNull TextView yieldText,
      @NonNull TextView sizeText, @NonNull TextView dateText, @NonNull TextView statusText,
      @NonNull TextView noteText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.codeText = codeText;
    this.priceText = priceText;
    this.yieldText = yieldText;
    this.sizeText = sizeText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.noteText = noteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIssueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call, so inflate returns the new root itself; a given parent
    // only shapes its layout params.
    View root = inflater.inflate(ResourceIdsLayout.layout_issue_item, parent, false);
    // A true attachToParent dereferences parent, so parent must be non-null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIssueItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // id keeps the last id tried; after a break it names the child that was missing.
    missingId: {
      // Lookups go name, code, price, yield, size, date, status, note. With several texts absent,
      // only the first in that order appears in the message.
      id = ResourceIds2.issue_item_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.issue_item_code_text;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = ResourceIds2.issue_item_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds2.issue_item_yield_text;
      TextView yieldText = ViewBindings.findChildViewById(rootView, id);
      if (yieldText == null) {
        break missingId;
      }

      id = ResourceIds2.issue_item_size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = ResourceIds2.issue_item_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds2.issue_item_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds2.issue_item_note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast to LinearLayout is the last check,
      // so a wrong root type raises ClassCastException here.
      return new LayoutIssueItemBinding((LinearLayout) rootView, nameText, codeText, priceText,
          yieldText, sizeText, dateText, statusText, noteText);
    }
    // Converts the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
