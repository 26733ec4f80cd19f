/*
 * Wraps the local-bond fragment layout in an object that holds the root LinearLayout and twelve
 * child views. inflate loads the layout, attaches it to a parent only when asked, and delegates to
 * bind. bind finds each child by id in a fixed order, collecting an app bar, a collapsing toolbar,
 * a horizontal scroller, a list and its state layout, three linear containers, a web container,
 * header cards and a refresh layout. When bind returns, every reference is non-null. When any view
 * is missing, bind throws a NullPointerException that names the id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.bond.newcard.LocalBondWebContainer;
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard;
import com.melretra.qeubee.mobile.market.ui.bond.newcard.TimeHeaderCard;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNewBondLocalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Set from the view found under the horizontalScrollView id.
   */
  @NonNull
  public final ObservableHorizontalScrollView hs;

  /**
   * Set from the view found under the listPageState id. In the speculation binding, that same id
   * fills a field named pageState instead.
   */
  @NonNull
  public final PageStateLayout listState;

  /**
   * Holds the LinearLayout found under the headerContainer id.
   */
  @NonNull
  public final LinearLayout llLeftTitles;

  @NonNull
  public final LinearLayout middleContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  /**
   * Holds the view found under the siteContainer id.
   */
  @NonNull
  public final LocalBondWebContainer webContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SliverPersistentHeaderCard sliverHeaderCard;

  /**
   * Holds the SmartRefreshLayout found under the bondRefreshLayout id, not the refreshLayout id
   * used by the new-bond binding.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TimeHeaderCard timeHeaderCard;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Arguments are assigned in declaration order, but several parameters land in fields with other
   * names (horizontalScrollView to hs, pageState to listState, headerContainer to llLeftTitles,
   * siteContainer to webContainer, refreshLayout to smartRefreshLayout). Keep this mapping in mind
   * when reordering either list.
   */
  public FragmentNewBondLocalBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull ObservableHorizontalScrollView horizontalScrollView,
      @NonNull PageStateLayout pageState, @NonNull LinearLayout headerContainer,
      @NonNull LinearLayout middleContainer, @NonNull LinearLayout bottomContainer,
      @NonNull LocalBondWebContainer siteContainer, @NonNull RecyclerView recyclerView,
      @NonNull SliverPersistentHeaderCard sliverHeaderCard,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TimeHeaderCard timeHeaderCard,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.hs = horizontalScrollView;
    this.listState = pageState;
    this.llLeftTitles = headerContainer;
    this.middleContainer = middleContainer;
    this.bottomContainer = bottomContainer;
    this.webContainer = siteContainer;
    this.recyclerView = recyclerView;
    this.sliverHeaderCard = sliverHeaderCard;
    this.smartRefreshLayout = refreshLayout;
    this.timeHeaderCard = timeHeaderCard;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewBondLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewBondLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; adding the root happens below, which is why
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(ResourceIdsLayout.fragmentNewBondLocal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewBondLocalBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks the view up beneath rootView, and breaks out of the labeled block
    // on null. After a break, id names the first missing view in lookup order.
    missingId: {
      id = ResourceIds2.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ResourceIds2.horizontalScrollView;
      ObservableHorizontalScrollView horizontalScrollView =
          ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = ResourceIds2.listPageState;
      PageStateLayout pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ResourceIds2.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ResourceIds2.middleContainer;
      LinearLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = ResourceIds2.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ResourceIds2.siteContainer;
      LocalBondWebContainer siteContainer = ViewBindings.findChildViewById(rootView, id);
      if (siteContainer == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.sliverHeaderCard;
      SliverPersistentHeaderCard sliverHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (sliverHeaderCard == null) {
        break missingId;
      }

      id = ResourceIds2.bondRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.timeHeaderCard;
      TimeHeaderCard timeHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (timeHeaderCard == null) {
        break missingId;
      }

      id = ResourceIds2.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // Reaching this point means all twelve lookups succeeded. The cast requires the inflated
      // root to be a LinearLayout and throws ClassCastException otherwise.
      return new FragmentNewBondLocalBinding((LinearLayout) rootView, appBarLayout,
          horizontalScrollView, pageState, headerContainer, middleContainer, bottomContainer,
          siteContainer, recyclerView, sliverHeaderCard, refreshLayout, timeHeaderCard,
          collapsingToolbarLayout);
    }
    // Reached only through a break. getResourceName converts the id into a readable resource name
    // and throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
