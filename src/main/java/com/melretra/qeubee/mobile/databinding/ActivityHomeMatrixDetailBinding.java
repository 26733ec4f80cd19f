/*
 * Holds the views of the home matrix detail layout: an AppBarLayout, a content FrameLayout, a
 * MarketTradeCard, a NestedSwipeRefreshLayout, a TabLayout, a TitleBar and seven TextViews under a
 * ConstraintLayout root. bind looks up thirteen child ids in a fixed order and throws a
 * NullPointerException naming the first one missing. When every id is found, bind passes the views
 * to the constructor, which stores them in fields whose names often differ from the ids and
 * parameters. inflate loads the layout resource and delegates to bind, and getRoot returns the
 * root. Anyone reading a field should check the constructor to see which id fills it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTradeCard;
import com.melretra.qeubee.mobile.widgets.NestedSwipeRefreshLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class ActivityHomeMatrixDetailBinding implements ViewBinding {
   public final AppBarLayout appbar;
   public final FrameLayout contentFrame;
   public final TextView tvBpChange;
   public final TextView tvMatrixName;
   public final ConstraintLayout rootLayout;
   public final TextView tvBondRate;
   public final NestedSwipeRefreshLayout swipeRefresh;
   public final TabLayout taTabLayout;
   public final TitleBar titleBar;
   public final TextView tvTradeDataCount;
   public final MarketTradeCard symqQuotationView;
   public final TextView tvBondName;
   public final TextView tvDateUpdate;
   public final TextView tvDgCurve;

   /**
    * Parameters are paired with fields by position, not by name. tradeCard goes to
    * symqQuotationView, tabLayout to taTabLayout, headerText to tvMatrixName, priceText to
    * tvDgCurve, volumeText to tvBondName, changeText to tvBpChange, yieldText to tvDateUpdate,
    * spreadText to tvBondRate and timeText to tvTradeDataCount.
    */
   public ActivityHomeMatrixDetailBinding(ConstraintLayout rootLayout, AppBarLayout appBar, FrameLayout contentFrame, MarketTradeCard tradeCard, NestedSwipeRefreshLayout swipeRefresh, TabLayout tabLayout, TitleBar titleBar, TextView headerText, TextView priceText, TextView volumeText, TextView changeText, TextView yieldText, TextView spreadText, TextView timeText) {
      this.rootLayout = rootLayout;
      this.appbar = appBar;
      this.contentFrame = contentFrame;
      this.symqQuotationView = tradeCard;
      this.swipeRefresh = swipeRefresh;
      this.taTabLayout = tabLayout;
      this.titleBar = titleBar;
      this.tvMatrixName = headerText;
      this.tvDgCurve = priceText;
      this.tvBondName = volumeText;
      this.tvBpChange = changeText;
      this.tvDateUpdate = yieldText;
      this.tvBondRate = spreadText;
      this.tvTradeDataCount = timeText;
   }

   public static ActivityHomeMatrixDetailBinding bind(View view) {
      String resourceName;
      AppBarLayout appBar;
      FrameLayout contentFrame;
      MarketTradeCard tradeCard;
      NestedSwipeRefreshLayout swipeRefresh;
      TabLayout tabLayout;
      TitleBar titleBar;
      TextView headerText;
      TextView priceText;
      TextView volumeText;
      TextView changeText;
      TextView yieldText;
      TextView spreadText;
      TextView timeText;
      found: {
         // The thirteen lookups run in a fixed order from appBar to timeText, each nested inside
         // the success branch of the one before. A later id is therefore looked up only when every
         // earlier one was found.
         int id = ResourceIds.appBar;
         appBar = (AppBarLayout)ViewBindings.findChildViewById(view, id);
         if(appBar != null) {
            id = ResourceIds.contentFrame;
            contentFrame = (FrameLayout)ViewBindings.findChildViewById(view, id);
            if(contentFrame != null) {
               id = ResourceIds.tradeCard;
               // The view with id ResourceIds.tradeCard must be a MarketTradeCard, or this
               // assignment throws ClassCastException.
               tradeCard = (MarketTradeCard)ViewBindings.findChildViewById(view, id);
               if(tradeCard != null) {
                  id = ResourceIds.swipeRefresh;
                  // The view with id ResourceIds.swipeRefresh must be a NestedSwipeRefreshLayout
                  // for the same reason.
                  swipeRefresh = (NestedSwipeRefreshLayout)ViewBindings.findChildViewById(view, id);
                  if(swipeRefresh != null) {
                     id = ResourceIds.tabLayout;
                     tabLayout = (TabLayout)ViewBindings.findChildViewById(view, id);
                     if(tabLayout != null) {
                        id = ResourceIds.titleBar;
                        titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
                        if(titleBar != null) {
                           // The seven TextView lookups start here. If, for example, the view with
                           // id ResourceIds.priceText is missing, the message ends with that id's
                           // entry name, although the field it would have filled is tvDgCurve.
                           id = ResourceIds.headerText;
                           headerText = (TextView)ViewBindings.findChildViewById(view, id);
                           if(headerText != null) {
                              id = ResourceIds.priceText;
                              priceText = (TextView)ViewBindings.findChildViewById(view, id);
                              if(priceText != null) {
                                 id = ResourceIds.volumeText;
                                 volumeText = (TextView)ViewBindings.findChildViewById(view, id);
                                 if(volumeText != null) {
                                    id = ResourceIds.changeText;
                                    changeText = (TextView)ViewBindings.findChildViewById(view, id);
                                    if(changeText != null) {
                                       // The view found under ResourceIds.yieldText is the one
                                       // later stored in tvDateUpdate.
                                       id = ResourceIds.yieldText;
                                       yieldText = (TextView)ViewBindings.findChildViewById(view, id);
                                       if(yieldText != null) {
                                          id = ResourceIds.spreadText;
                                          spreadText = (TextView)ViewBindings.findChildViewById(view, id);
                                          if(spreadText != null) {
                                             // The view found under ResourceIds.timeText is the
                                             // one later stored in tvTradeDataCount.
                                             id = ResourceIds.timeText;
                                             timeText = (TextView)ViewBindings.findChildViewById(view, id);
                                             if(timeText != null) {
                                                // All thirteen views were found, so control leaves
                                                // the block and skips the throw.
                                                break found;
                                             }

                                             // Every else branch reads the same id variable, which
                                             // still holds the id whose lookup failed.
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

         // getResourceName throws Resources.NotFoundException instead of returning a name if the
         // id is unknown to the view's resources.
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all the
      // lookups have succeeded.
      ConstraintLayout root = (ConstraintLayout)view;
      return new ActivityHomeMatrixDetailBinding(root, appBar, contentFrame, tradeCard, swipeRefresh, tabLayout, titleBar, headerText, priceText, volumeText, changeText, yieldText, spreadText, timeText);
   }

   public static ActivityHomeMatrixDetailBinding inflate(LayoutInflater inflater) {
      // Inflates with no parent and without attaching.
      return inflate(inflater, null, false);
   }

   public static ActivityHomeMatrixDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so that bind runs on the layout root itself. The root is added
      // to parent afterwards only when requested, and a null parent with attachToParent set to
      // true fails in addView.
      View view = inflater.inflate(ResourceIdsLayout.activityHomeMatrixDetail, parent, false);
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
