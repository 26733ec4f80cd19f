/*
 * Holds the views of the feedback submission layout: three EditText inputs, a submit TextView and
 * a TitleBar under a LinearLayout root. bind checks five required child ids in a fixed order and
 * throws on the first one that is absent, so a returned holder has every field non-null. inflate
 * loads the layout and delegates to bind, and getRoot returns the root.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.TitleBar;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class ActivityFeedbackSubmitBinding implements ViewBinding {
   public final EditText firstInput;
   public final EditText secondInput;
   public final EditText thirdInput;
   public final TextView submitText;
   public final TitleBar titleBar;
   public final LinearLayout rootLayout;

   public ActivityFeedbackSubmitBinding(LinearLayout rootLayout, EditText firstInput, EditText secondInput, EditText thirdInput, TextView submitText, TitleBar titleBar) {
      this.rootLayout = rootLayout;
      this.firstInput = firstInput;
      this.secondInput = secondInput;
      this.thirdInput = thirdInput;
      this.submitText = submitText;
      this.titleBar = titleBar;
   }

   public static ActivityFeedbackSubmitBinding bind(View view) {
      String resourceName;
      EditText firstInput;
      EditText secondInput;
      EditText thirdInput;
      TextView submitText;
      TitleBar titleBar;
      found: {
         // The variable id always holds the id looked up last, so each else branch reports the
         // lookup that failed. For example, if firstInput and secondInput are found but thirdInput
         // is not, the message names ResourceIds.thirdInput and the later ids are never checked.
         int id = ResourceIds.firstInput;
         firstInput = (EditText)ViewBindings.findChildViewById(view, id);
         if(firstInput != null) {
            id = ResourceIds.secondInput;
            secondInput = (EditText)ViewBindings.findChildViewById(view, id);
            if(secondInput != null) {
               id = ResourceIds.thirdInput;
               thirdInput = (EditText)ViewBindings.findChildViewById(view, id);
               if(thirdInput != null) {
                  id = ResourceIds.submitText;
                  submitText = (TextView)ViewBindings.findChildViewById(view, id);
                  if(submitText != null) {
                     id = ResourceIds.titleBar;
                     titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
                     if(titleBar != null) {
                        // All five views were found, so control leaves the block and skips the
                        // throw.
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

         // The message is the fixed prefix followed by the resource entry name; getResourceName
         // throws Resources.NotFoundException instead if the id is unknown.
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException, even after
      // every child was found.
      LinearLayout root = (LinearLayout)view;
      return new ActivityFeedbackSubmitBinding(root, firstInput, secondInput, thirdInput, submitText, titleBar);
   }

   public static ActivityFeedbackSubmitBinding inflate(LayoutInflater inflater) {
      // Equivalent to inflating with no parent: the root is neither attached nor given layout
      // params from a container.
      return inflate(inflater, null, false);
   }

   public static ActivityFeedbackSubmitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so that bind sees the layout root. Attaching happens afterwards
      // through addView, which requires a non-null parent.
      View view = inflater.inflate(ResourceIdsLayout.activityFeedbackSubmit, parent, false);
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
