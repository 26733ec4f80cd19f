/*
 * Binds a ConstraintLayout root that holds a header layout, a divider, a body layout, a
 * RecyclerView and four text views. inflate builds the tree from
 * ResourceIdsLayout.adapterItemHomeMatrixDetail and passes it to bind. bind checks the children in
 * a fixed order and passes them positionally to the constructor. The first absent ID ends the
 * lookup and is reported in a NullPointerException.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

@SuppressWarnings("all")
public final class AdapterItemHomeMatrixDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Typed as plain View, so any view type found under ResourceIds.divider is accepted without a
   * cast failure.
   */
  @NonNull
  public final View divider;

  /**
   * Receives the view found under ResourceIds.matrixContainer.
   */
  @NonNull
  public final ConstraintLayout bodyLayout;

  /**
   * Receives the view found under ResourceIds.recyclerView.
   */
  @NonNull
  public final RecyclerView rightRv;

  /**
   * This field and the next three take, in order, the views found under matrixTextFirst,
   * matrixTextSecond, matrixTextThird and matrixTextFourth.
   */
  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final TextView textFourth;

  /**
   * Parameters are positional, so the order in which bind passes them decides each field.
   */
  public AdapterItemHomeMatrixDetailBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout headerLayout, @NonNull View divider,
      @NonNull ConstraintLayout bodyLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView itemTextFirst, @NonNull TextView itemTextSecond,
      @NonNull TextView itemTextThird, @NonNull TextView itemTextFourth) {
    this.root = root;
    this.headerLayout = headerLayout;
    this.divider = divider;
    this.bodyLayout = bodyLayout;
    this.rightRv = recyclerView;
    this.textFirst = itemTextFirst;
    this.textSecond = itemTextSecond;
    this.textThird = itemTextThird;
    this.textFourth = itemTextFourth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemHomeMatrixDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced in that case.
   */
  @NonNull
  public static AdapterItemHomeMatrixDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given, but the view is attached only by the
    // addView below.
    View root = inflater.inflate(ResourceIdsLayout.adapterItemHomeMatrixDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemHomeMatrixDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A failed lookup breaks out with id still set to the ID that was not found. Example: if
    // divider is absent, headerLayout is found, id becomes ResourceIds.divider, the lookup returns
    // null, and the throw names divider.
    missingId: {
      id = ResourceIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.matrixContainer;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.matrixTextFirst;
      TextView itemTextFirst = ViewBindings.findChildViewById(rootView, id);
      if (itemTextFirst == null) {
        break missingId;
      }

      id = ResourceIds.matrixTextSecond;
      TextView itemTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (itemTextSecond == null) {
        break missingId;
      }

      id = ResourceIds.matrixTextThird;
      TextView itemTextThird = ViewBindings.findChildViewById(rootView, id);
      if (itemTextThird == null) {
        break missingId;
      }

      id = ResourceIds.matrixTextFourth;
      TextView itemTextFourth = ViewBindings.findChildViewById(rootView, id);
      if (itemTextFourth == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; rootView must be a ConstraintLayout for
      // this cast.
      return new AdapterItemHomeMatrixDetailBinding((ConstraintLayout) rootView, headerLayout,
          divider, bodyLayout, recyclerView, itemTextFirst, itemTextSecond, itemTextThird,
          itemTextFourth);
    }
    // Converts the numeric ID held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
