/*
 * Holds the views of the home grid "more" layout: an ImageView, a PageStateLayout, a RecyclerView
 * grid and a TextView under a LinearLayout root. bind looks up four child ids in order and throws
 * a NullPointerException naming the first missing one; otherwise it builds the holder. inflate
 * loads the layout resource and delegates to bind, and getRoot returns the root.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.page.state.PageStateLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class ActivityHomeGridMoreBinding implements ViewBinding {
   public final ImageView iconImage;
   public final RecyclerView gridRecycler;
   public final TextView moreText;
   public final LinearLayout rootLayout;
   public final PageStateLayout pageState;

   /**
    * The stateLayout parameter is stored in the pageState field, and the other arguments are
    * stored in fields of the same name.
    */
   public ActivityHomeGridMoreBinding(LinearLayout rootLayout, ImageView iconImage, PageStateLayout stateLayout, RecyclerView gridRecycler, TextView moreText) {
      this.rootLayout = rootLayout;
      this.iconImage = iconImage;
      this.pageState = stateLayout;
      this.gridRecycler = gridRecycler;
      this.moreText = moreText;
   }

   public static ActivityHomeGridMoreBinding bind(View view) {
      String resourceName;
      ImageView iconImage;
      PageStateLayout stateLayout;
      RecyclerView gridRecycler;
      TextView moreText;
      found: {
         // The iconImage field is filled from the view with id ResourceIds.actionImage, and the
         // pageState field comes from ResourceIds.stateLayout below.
         int id = ResourceIds.actionImage;
         iconImage = (ImageView)ViewBindings.findChildViewById(view, id);
         if(iconImage != null) {
            id = ResourceIds.stateLayout;
            stateLayout = (PageStateLayout)ViewBindings.findChildViewById(view, id);
            if(stateLayout != null) {
               id = ResourceIds.gridRecycler;
               gridRecycler = (RecyclerView)ViewBindings.findChildViewById(view, id);
               if(gridRecycler != null) {
                  id = ResourceIds.moreText;
                  moreText = (TextView)ViewBindings.findChildViewById(view, id);
                  if(moreText != null) {
                     // All four views were found, so control leaves the block and skips the throw.
                     break found;
                  }

                  // The id variable still holds the failed lookup, so the message names the
                  // missing view. For example, a layout without the grid yields the entry name of
                  // ResourceIds.gridRecycler.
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

         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      LinearLayout root = (LinearLayout)view;
      return new ActivityHomeGridMoreBinding(root, iconImage, stateLayout, gridRecycler, moreText);
   }

   public static ActivityHomeGridMoreBinding inflate(LayoutInflater inflater) {
      // Inflates with no parent and without attaching.
      return inflate(inflater, null, false);
   }

   public static ActivityHomeGridMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so that bind receives the layout root, then adds the root to
      // parent only if asked; a null parent with attachToParent set to true fails in addView.
      View view = inflater.inflate(ResourceIdsLayout.activityHomeGridMore, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootLayout;
   }
}
