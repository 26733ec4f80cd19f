/*
 * Binds the fragment_global_news layout to a binding holding its ConstraintLayout root, a
 * RecyclerView under news_list and a TextView under hint_text. inflate loads the layout without
 * attaching it, adds it to the parent when asked, and hands the root to bind. bind fails with an
 * exception naming the first id it cannot find.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentGlobalNewsBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView newsList;

  public final TextView hintText;

  public FragmentGlobalNewsBinding(ConstraintLayout rootView,
      RecyclerView newsList, TextView hintText) {
    this.root = rootView;
    this.newsList = newsList;
    this.hintText = hintText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentGlobalNewsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentGlobalNewsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root that bind needs, and the parent
    // only supplies layout params.
    View root = inflater.inflate(ResourceIdsLayout.fragment_global_news, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGlobalNewsBinding bind(View rootView) {
    int id;
    // The labeled block jumps to the error path on the first missing view, with id still holding
    // that view's id. If news_list is missing, hint_text is never looked up.
    missingId: {
      id = ResourceIds2.news_list;
      RecyclerView newsList = ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      id = ResourceIds2.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast requires the root of fragment_global_news to be a ConstraintLayout.
      return new FragmentGlobalNewsBinding((ConstraintLayout) rootView, newsList, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
