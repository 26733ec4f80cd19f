/*
 * Binds the fragment_home_matrix_detail_trade_list layout to a ConstraintLayout root and two
 * RecyclerViews found under first_list and second_list. It works exactly like the statistics
 * binding, but against its own layout. inflate loads the layout, attaches it to the parent only
 * when asked, and hands the root to bind. bind throws naming the first id it cannot find.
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

public final class FragmentHomeMatrixDetailTradeListBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public FragmentHomeMatrixDetailTradeListBinding(ConstraintLayout rootView,
      RecyclerView firstList, RecyclerView secondList) {
    this.root = rootView;
    this.firstList = firstList;
    this.secondList = secondList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentHomeMatrixDetailTradeListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHomeMatrixDetailTradeListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that inflate returns the layout's own root. The parent still
    // provides layout params, and attaching is done by addView below.
    View root = inflater.inflate(ResourceIdsLayout.fragment_home_matrix_detail_trade_list, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeMatrixDetailTradeListBinding bind(View rootView) {
    int id;
    // A null lookup breaks to the error path, with id still holding that lookup's id. The lookups
    // run in order, so a missing first_list is reported even if second_list is also absent.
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

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentHomeMatrixDetailTradeListBinding((ConstraintLayout) rootView, firstList,
          secondList);
    }
    // getResourceName converts the missing id into package:type/name form. For example, a missing
    // second_list yields a message ending in id/second_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
