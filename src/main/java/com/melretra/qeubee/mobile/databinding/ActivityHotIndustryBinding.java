/*
 * Declares the data-binding holder for the hot industry layout: a FrameLayout, a TabLayout, a
 * TextView and a TitleBar, plus static factories. Each factory either binds an inflated view or
 * inflates the layout resource activityHotIndustry. The base class ViewDataBinding creates the
 * concrete instance, which is cast to this type, and the constructor stores the child views it
 * receives in final fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

public abstract class ActivityHotIndustryBinding extends ViewDataBinding {
   public final FrameLayout frameLayout;
   public final TabLayout tabLayout;
   public final TextView titleText;
   public final TitleBar titleBar;

   /**
    * Each argument is stored in the field of the same name; a subclass supplies the views in this
    * order, as ActivityHotIndustryBindingImpl does from its slot array.
    */
   public ActivityHotIndustryBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, TabLayout tabLayout, TextView titleText, TitleBar titleBar) {
      super(bindingComponent, root, localFieldCount);
      this.frameLayout = frameLayout;
      this.tabLayout = tabLayout;
      this.titleText = titleText;
      this.titleBar = titleBar;
   }

   /**
    * Binds a view already inflated from the hot industry layout by forwarding to bindWithComponent
    * with a null component.
    */
   public static ActivityHotIndustryBinding bind(View view) {
      DataBindingUtil.getDefaultComponent();
      return bindWithComponent(view, null);
   }

   /**
    * The base class builds the binding for this layout id and the given view, and the result is
    * cast to this type.
    */
   public static ActivityHotIndustryBinding bindWithComponent(View view, Object bindingComponent) {
      return (ActivityHotIndustryBinding)ViewDataBinding.bind(bindingComponent, view, ResourceIdsLayout.activityHotIndustry);
   }

   /**
    * Inflates with no parent, so the root is not attached and gets no layout params from a
    * container.
    */
   public static ActivityHotIndustryBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflateWithComponent(inflater, null);
   }

   /**
    * Forwards to inflateWithGroup with a null component; attachToParent decides whether the root
    * is added to parent.
    */
   public static ActivityHotIndustryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflateWithGroup(inflater, parent, attachToParent, null);
   }

   /**
    * Inflates the hot industry layout with no parent and without attaching.
    */
   public static ActivityHotIndustryBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
      return (ActivityHotIndustryBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityHotIndustry, null, false, bindingComponent);
   }

   /**
    * Passes parent and attachToParent through unchanged to the base class.
    */
   public static ActivityHotIndustryBinding inflateWithGroup(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
      return (ActivityHotIndustryBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityHotIndustry, parent, attachToParent, bindingComponent);
   }
}
