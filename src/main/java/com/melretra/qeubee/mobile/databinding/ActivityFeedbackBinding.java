/*
 * Holds the views of the feedback layout: a LinearLayout root with a RelativeLayout header and a
 * TitleBar. inflate loads the layout resource and passes the root to bind, which looks up both
 * children by id and builds the holder, and getRoot returns the root layout.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.TitleBar;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class ActivityFeedbackBinding implements ViewBinding {
   public final LinearLayout rootLayout;
   public final RelativeLayout headerLayout;
   public final TitleBar titleBar;

   public ActivityFeedbackBinding(LinearLayout rootLayout, RelativeLayout headerLayout, TitleBar titleBar) {
      this.rootLayout = rootLayout;
      this.headerLayout = headerLayout;
      this.titleBar = titleBar;
   }

   public static ActivityFeedbackBinding bind(View view) {
      String resourceName;
      RelativeLayout headerLayout;
      TitleBar titleBar;
      // Looks up the header first and then the title bar. The labeled block is left by break only
      // when both are found; otherwise control falls through to the throw with the name of the
      // first missing id.
      found: {
         int headerId = ResourceIds.headerLayout;
         headerLayout = (RelativeLayout)ViewBindings.findChildViewById(view, headerId);
         if(headerLayout != null) {
            int titleBarId = ResourceIds.titleBar;
            titleBar = (TitleBar)ViewBindings.findChildViewById(view, titleBarId);
            if(titleBar != null) {
               break found;
            }

            resourceName = view.getResources().getResourceName(titleBarId);
         } else {
            resourceName = view.getResources().getResourceName(headerId);
         }

         // getResourceName turns the id into its entry name for the message, and it throws
         // Resources.NotFoundException instead if the id is unknown.
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The view passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      LinearLayout root = (LinearLayout)view;
      return new ActivityFeedbackBinding(root, headerLayout, titleBar);
   }

   public static ActivityFeedbackBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivityFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates with attachToParent set to false so that bind runs on the layout root itself. The
      // root is added afterwards only when requested, and a null parent with attachToParent set to
      // true fails in addView.
      View view = inflater.inflate(ResourceIdsLayout.activityFeedback, parent, false);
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
