/*
 * Declares the data-binding holder for the deal-detail layout: thirteen public final view
 * references and static factories that produce it. Each factory either binds a view that is
 * already inflated or inflates the layout resource activityDealDetail. In both cases the base
 * class ViewDataBinding creates the concrete instance, and this class only casts the result to its
 * own type. The constructor receives every child view from that concrete subclass and stores it
 * once, so the fields never change after construction.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.resources.ResourceIdsLayout;

public abstract class ActivityDealDetailBinding extends ViewDataBinding {
   public final ImageView actionImage;
   public final LinearLayout contentLayout;
   public final LinearLayout footerLayout;
   public final TextView footerText;
   public final NestedScrollView nestedScroll;
   public final SmartRefreshLayout refreshLayout;
   public final RecyclerView recyclerBottom;
   public final RecyclerView recyclerTop;
   public final HorizontalScrollView scrollHeader;
   public final HorizontalScrollView scrollTabs;
   public final TextView subtitleText;
   public final ImageView topImage;
   public final TextView titleText;

   /**
    * Parameter order differs from the order the fields are declared in, and each argument is
    * stored in the field of the same name. A subclass must pass views in this parameter order, as
    * the array-slot constructor in ActivityDealDetailBindingImpl does.
    */
   public ActivityDealDetailBinding(Object bindingComponent, View root, int localFieldCount, ImageView topImage, RecyclerView recyclerTop, HorizontalScrollView scrollTabs, TextView titleText, RecyclerView recyclerBottom, HorizontalScrollView scrollHeader, ImageView actionImage, LinearLayout contentLayout, TextView subtitleText, NestedScrollView nestedScroll, SmartRefreshLayout refreshLayout, LinearLayout footerLayout, TextView footerText) {
      super(bindingComponent, root, localFieldCount);
      this.topImage = topImage;
      this.recyclerTop = recyclerTop;
      this.scrollTabs = scrollTabs;
      this.titleText = titleText;
      this.recyclerBottom = recyclerBottom;
      this.scrollHeader = scrollHeader;
      this.actionImage = actionImage;
      this.contentLayout = contentLayout;
      this.subtitleText = subtitleText;
      this.nestedScroll = nestedScroll;
      this.refreshLayout = refreshLayout;
      this.footerLayout = footerLayout;
      this.footerText = footerText;
   }

   /**
    * Binds a view already inflated from the deal-detail layout by forwarding to bindWithComponent
    * with a null component.
    */
   public static ActivityDealDetailBinding bind(View view) {
      DataBindingUtil.getDefaultComponent();
      return bindWithComponent(view, null);
   }

   /**
    * The base class builds the binding for this layout id and the given view, and the result is
    * cast to this type.
    */
   public static ActivityDealDetailBinding bindWithComponent(View view, Object bindingComponent) {
      return (ActivityDealDetailBinding)ViewDataBinding.bind(bindingComponent, view, ResourceIdsLayout.activityDealDetail);
   }

   /**
    * Inflates with no parent, so the root is not attached to any container and gets no layout
    * params from one.
    */
   public static ActivityDealDetailBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflateWithComponent(inflater, null);
   }

   /**
    * Forwards to inflateWithGroup with a null component; attachToParent decides whether the
    * inflated root is added to parent.
    */
   public static ActivityDealDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflateWithGroup(inflater, parent, attachToParent, null);
   }

   /**
    * Inflates the deal-detail layout with no parent, so the root is never attached here.
    */
   public static ActivityDealDetailBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
      return (ActivityDealDetailBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityDealDetail, null, false, bindingComponent);
   }

   /**
    * Passes parent and attachToParent through unchanged, so attaching is left to the base class's
    * inflate.
    */
   public static ActivityDealDetailBinding inflateWithGroup(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
      return (ActivityDealDetailBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityDealDetail, parent, attachToParent, bindingComponent);
   }
}
