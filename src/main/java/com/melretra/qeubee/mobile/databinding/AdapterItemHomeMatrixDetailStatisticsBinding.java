/*
 * Binds a ConstraintLayout root that holds a divider, a header layout, a body layout, a
 * RecyclerView and three text views. inflate builds the tree from
 * ResourceIdsLayout.adapterItemHomeMatrixDetailStatistics and passes it to bind. bind checks the
 * children in a fixed order and passes them positionally to the constructor. Several fields are
 * bound to different IDs than the same-named fields of AdapterItemHomeMatrixDetailBinding. The
 * first absent ID is reported in a NullPointerException.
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
public final class AdapterItemHomeMatrixDetailStatisticsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View divider;

  /**
   * Receives the view found under ResourceIds.matrixContainer, the ID that the non-statistics
   * matrix binding assigns to bodyLayout.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Receives the view found under ResourceIds.statisticsBodyLayout.
   */
  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final RecyclerView rightRv;

  /**
   * This field and the next two take, in order, the views found under matrixTextFirst,
   * matrixTextThird and matrixTextFourth.
   */
  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  /**
   * The parameter order is root, divider, headerLayout, while AdapterItemHomeMatrixDetailBinding
   * puts headerLayout before divider. Callers must follow this class's order.
   */
  public AdapterItemHomeMatrixDetailStatisticsBinding(@NonNull ConstraintLayout root,
      @NonNull View divider, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout bodyLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView itemTextFirst, @NonNull TextView itemTextSecond,
      @NonNull TextView itemTextThird) {
    this.root = root;
    this.divider = divider;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.rightRv = recyclerView;
    this.textFirst = itemTextFirst;
    this.textSecond = itemTextSecond;
    this.textThird = itemTextThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemHomeMatrixDetailStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced in that case.
   */
  @NonNull
  public static AdapterItemHomeMatrixDetailStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapterItemHomeMatrixDetailStatistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemHomeMatrixDetailStatisticsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A failed lookup breaks out with id still set to the ID that was not found.
    missingId: {
      id = ResourceIds.divider;
      // The divider is checked first here, so when several views are absent, the error names
      // divider before any layout.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.matrixContainer;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.statisticsBodyLayout;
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

      // matrixTextThird fills the second text slot. matrixTextSecond is never looked up, so its
      // absence from this layout raises no error.
      id = ResourceIds.matrixTextThird;
      TextView itemTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (itemTextSecond == null) {
        break missingId;
      }

      id = ResourceIds.matrixTextFourth;
      TextView itemTextThird = ViewBindings.findChildViewById(rootView, id);
      if (itemTextThird == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; rootView must be a ConstraintLayout for
      // this cast.
      return new AdapterItemHomeMatrixDetailStatisticsBinding((ConstraintLayout) rootView, divider,
          headerLayout, bodyLayout, recyclerView, itemTextFirst, itemTextSecond, itemTextThird);
    }
    // Converts the numeric ID held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
