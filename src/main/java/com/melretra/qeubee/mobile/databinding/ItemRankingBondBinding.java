/*
 * Wraps the views of the item_ranking_bond layout in one holder object. inflate builds the view
 * tree from that layout resource, and bind then searches beneath the root for a Barrier and four
 * text views by id. If any of those views is absent, bind throws instead of returning a partly
 * filled holder. Callers reach the children through public final fields and reach the
 * ConstraintLayout root through getRoot.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRankingBondBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the view it receives to ConstraintLayout only after all five
   * lookups succeed, so a wrong root type shows up as ClassCastException rather than as the
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Holds ranking_bond_leading_text. The ordinal field names follow the lookup order in bind, not
   * the id names, so thirdTextView holds ranking_text and fourthTextView holds
   * ranking_bond_trailing_text.
   */
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  /**
   * Stores the references without checks; bind is the path that confirms each one was found
   * beneath the same root.
   */
  public ItemRankingBondBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankingBondBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root receives no layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankingBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent only supplies layout params and this method
    // decides on attachment. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(ResourceIdsLayout.item_ranking_bond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankingBondBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search. The first null result breaks out of the labeled block, which
    // skips the remaining lookups and leaves id naming the view that was absent.
    missingId: {
      id = ResourceIds2.barrier;
      // The cast throws ClassCastException if the view found under this id is not a Barrier.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ResourceIds2.ranking_bond_leading_text;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds2.ranking_bond_middle_text;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds2.ranking_text;
      TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ResourceIds2.ranking_bond_trailing_text;
      TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      return new ItemRankingBondBinding((ConstraintLayout) rootView, barrier, firstTextView,
          secondTextView, thirdTextView, fourthTextView);
    }
    // Example: if the barrier is found but ranking_bond_leading_text is not, id still holds that
    // id here. The message therefore carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
