/*
 * Holds typed references to the views of the layout_clause_view layout, a ConstraintLayout root
 * with six required descendants. Callers either inflate the layout with inflate, which always ends
 * in bind, or call bind on a view that is already inflated. bind looks up each child by id in a
 * fixed order and builds the binding only when every one is found; otherwise it throws, naming the
 * first missing id. The fields are final and set once in the constructor, so a binding keeps
 * pointing at the views it was built from.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.flexbox.FlexboxLayout;
import com.melretra.qeubee.mobile.calculator.ui.view.CollapsibleTextView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutClauseViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flexLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Looked up by the id second_text, not by text_tv.
   */
  @NonNull
  public final CollapsibleTextView collapsibleText;

  /**
   * Looked up by the id star_tv.
   */
  @NonNull
  public final TextView firstText;

  /**
   * Looked up by the id text_tv; the constructor receives it as textTv.
   */
  @NonNull
  public final TextView secondText;

  /**
   * Parameters come in the order bind passes them. firstText and textTv are both TextView, so
   * swapping them would still compile but would bind each field to the other view.
   */
  public LayoutClauseViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexLayout, @NonNull Guideline guideline,
      @NonNull LinearLayout linearLayout, @NonNull CollapsibleTextView collapsibleText,
      @NonNull TextView firstText, @NonNull TextView textTv) {
    this.rootView = rootView;
    this.flexLayout = flexLayout;
    this.guideline = guideline;
    this.linearLayout = linearLayout;
    this.collapsibleText = collapsibleText;
    this.firstText = firstText;
    this.secondText = textTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClauseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClauseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the parent only supplies LayoutParams.
    // Attaching is done below with addView, so a true flag with a null parent fails there.
    View root = inflater.inflate(ResourceIdsLayout.layout_clause_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClauseViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed, and the
    // throw below reads it. Reaching the return means all six views were found. Only the first
    // missing view is reported, even when several are absent.
    missingId: {
      id = ResourceIds2.flex_layout;
      FlexboxLayout flexLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexLayout == null) {
        break missingId;
      }

      id = ResourceIds2.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds2.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds2.second_text;
      CollapsibleTextView collapsibleText = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleText == null) {
        break missingId;
      }

      id = ResourceIds2.star_tv;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.text_tv;
      TextView textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new LayoutClauseViewBinding((ConstraintLayout) rootView, flexLayout, guideline,
          linearLayout, collapsibleText, firstText, textTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
