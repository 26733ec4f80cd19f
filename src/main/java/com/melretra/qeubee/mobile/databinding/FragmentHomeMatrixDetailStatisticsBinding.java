/*
 * Binds the fragment_home_matrix_detail_statistics layout to a ConstraintLayout root and two
 * RecyclerViews found under first_list and second_list. inflate loads the layout with the parent
 * supplying layout params, attaches it only when asked, and passes the root to bind. bind looks up
 * first_list, then second_list. The first one not found causes an exception carrying its resource
 * name.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHomeMatrixDetailStatisticsBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public FragmentHomeMatrixDetailStatisticsBinding(ConstraintLayout rootView,
      RecyclerView firstList, RecyclerView secondList) {
    this.root = rootView;
    this.firstList = firstList;
    this.secondList = secondList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentHomeMatrixDetailStatisticsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHomeMatrixDetailStatisticsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root rather than the parent.
    View root = inflater.inflate(ResourceIdsLayout.fragment_home_matrix_detail_statistics, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeMatrixDetailStatisticsBinding bind(View rootView) {
    int id;
    // If first_list is missing, id still holds first_list's id, second_list is never looked up,
    // and the message ends in id/first_list.
    missingId: {
      id = ResourceIds2.first_list;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = ResourceIds2.second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      // The cast requires the root of fragment_home_matrix_detail_statistics to be a
      // ConstraintLayout; any other type throws ClassCastException.
      return new FragmentHomeMatrixDetailStatisticsBinding((ConstraintLayout) rootView, firstList,
          secondList);
    }
    // getResourceName turns the failing id into its package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
