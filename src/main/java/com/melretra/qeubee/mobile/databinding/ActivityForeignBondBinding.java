/*
 * Holds the views of the foreign bond layout: an ObservableHorizontalScrollView, three
 * LinearLayouts, a RecyclerView list, a TitleBar and a TextView under a ConstraintLayout root.
 * bind resolves seven child ids in order and builds the holder only when all of them are present;
 * otherwise it throws with the first missing id. Field names do not always match the ids or
 * parameters they come from, so the constructor and bind together define which view ends up in
 * which field. inflate loads the layout resource and delegates to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.view.TitleBar;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class ActivityForeignBondBinding implements ViewBinding {
   public final LinearLayout firstLayout;
   public final RecyclerView listView;
   public final ConstraintLayout rootLayout;
   public final LinearLayout llContent;
   public final TitleBar titleBar;
   public final TextView titleText;
   public final LinearLayout thirdLayout;
   public final ObservableHorizontalScrollView hs;

   /**
    * The scroll view parameter is stored in hs and secondLayout in llContent. Callers must pass
    * views in this parameter order, not in the order the fields are declared in.
    */
   public ActivityForeignBondBinding(ConstraintLayout rootLayout, ObservableHorizontalScrollView tabScroll, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, RecyclerView listView, TitleBar titleBar, TextView titleText) {
      this.rootLayout = rootLayout;
      this.hs = tabScroll;
      this.firstLayout = firstLayout;
      this.llContent = secondLayout;
      this.thirdLayout = thirdLayout;
      this.listView = listView;
      this.titleBar = titleBar;
      this.titleText = titleText;
   }

   public static ActivityForeignBondBinding bind(View view) {
      String resourceName;
      ObservableHorizontalScrollView tabScroll;
      LinearLayout firstLayout;
      LinearLayout secondLayout;
      LinearLayout thirdLayout;
      RecyclerView listView;
      TitleBar titleBar;
      TextView titleText;
      found: {
         // Lookups run in this order: tabScroll, firstLayout, secondLayout, contentLayout,
         // listView, titleBar, bondTitleText. The first null result leaves id set to that id for
         // the error message.
         int id = ResourceIds.tabScroll;
         tabScroll = (ObservableHorizontalScrollView)ViewBindings.findChildViewById(view, id);
         if(tabScroll != null) {
            id = ResourceIds.firstLayout;
            firstLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
            if(firstLayout != null) {
               id = ResourceIds.secondLayout;
               secondLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
               if(secondLayout != null) {
                  // The view with id ResourceIds.contentLayout becomes thirdLayout; the llContent
                  // field receives the secondLayout view instead.
                  id = ResourceIds.contentLayout;
                  thirdLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                  if(thirdLayout != null) {
                     id = ResourceIds.listView;
                     listView = (RecyclerView)ViewBindings.findChildViewById(view, id);
                     if(listView != null) {
                        id = ResourceIds.titleBar;
                        titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
                        if(titleBar != null) {
                           // The titleText field is filled from the view with id
                           // ResourceIds.bondTitleText.
                           id = ResourceIds.bondTitleText;
                           titleText = (TextView)ViewBindings.findChildViewById(view, id);
                           if(titleText != null) {
                              // All seven views were found, so control skips the throw.
                              break found;
                           }

                           resourceName = view.getResources().getResourceName(id);
                        } else {
                           resourceName = view.getResources().getResourceName(id);
                        }
                     } else {
                        resourceName = view.getResources().getResourceName(id);
                     }
                  } else {
                     resourceName = view.getResources().getResourceName(id);
                  }
               } else {
                  resourceName = view.getResources().getResourceName(id);
               }
            } else {
               resourceName = view.getResources().getResourceName(id);
            }
         } else {
            resourceName = view.getResources().getResourceName(id);
         }

         // Reached only after a lookup returned null; the message names that id's resource entry.
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout)view;
      return new ActivityForeignBondBinding(root, tabScroll, firstLayout, secondLayout, thirdLayout, listView, titleBar, titleText);
   }

   public static ActivityForeignBondBinding inflate(LayoutInflater inflater) {
      // Inflates with no parent and without attaching.
      return inflate(inflater, null, false);
   }

   public static ActivityForeignBondBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so that bind runs on the layout root, then adds the root to
      // parent only if asked; a null parent with attachToParent set to true fails in addView.
      View view = inflater.inflate(ResourceIdsLayout.activityForeignBond, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
