/*
 * Gives typed access to the views of the new-bond fragment layout. inflate loads the layout
 * resource, adds it to a parent only on request, and passes the root to bind. bind looks up five
 * child views by id and stores them with the root in final fields. If any of the five is absent,
 * bind throws instead of returning, so a returned binding never holds a null view. The root must
 * be a LinearLayout, because bind casts it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.bond.newcard.NewBondIssueCard;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNewBondBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NewBondIssueCard issue;

  @NonNull
  public final PageStateLayout pageState;

  @NonNull
  public final NestedScrollView pageContent;

  @NonNull
  public final PageStateLayout issueState;

  @NonNull
  public final SmartRefreshLayout refresh;

  /**
   * Field and parameter names differ here: pageState receives the view found under issueCardState,
   * and issueState receives the one found under contentState.
   */
  public FragmentNewBondBinding(@NonNull LinearLayout rootView,
      @NonNull NewBondIssueCard issueCard, @NonNull PageStateLayout pageState,
      @NonNull NestedScrollView pageContent, @NonNull PageStateLayout contentState,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.issue = issueCard;
    this.pageState = pageState;
    this.pageContent = pageContent;
    this.issueState = contentState;
    this.refresh = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewBondBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached, so
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build the root's layout params
    // from that parent without adding it. The explicit addView runs only when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.fragmentNewBond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewBondBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves id holding the view that was missing.
    // Lookups run top to bottom, so when several views are absent only the first one in this order
    // is reported.
    missingId: {
      id = ResourceIds2.issueCard;
      NewBondIssueCard issueCard = ViewBindings.findChildViewById(rootView, id);
      if (issueCard == null) {
        break missingId;
      }

      id = ResourceIds2.issueCardState;
      PageStateLayout pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ResourceIds2.pageContent;
      NestedScrollView pageContent = ViewBindings.findChildViewById(rootView, id);
      if (pageContent == null) {
        break missingId;
      }

      id = ResourceIds2.contentState;
      PageStateLayout contentState = ViewBindings.findChildViewById(rootView, id);
      if (contentState == null) {
        break missingId;
      }

      id = ResourceIds2.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is anything other than a
      // LinearLayout.
      return new FragmentNewBondBinding((LinearLayout) rootView, issueCard, pageState,
          pageContent, contentState, refreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/name text, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
