/*
 * Sets a view's background to one of two resources chosen by a flag; setBackground only forwards
 * to applyBackgroundResource.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance;

import android.view.View;

import app.resources.ColorIds;
import app.resources.ResourceIdsMain;

public abstract class IssuanceViewUtils {
   public static final void setBackground(View view, boolean highlighted) {
      applyBackgroundResource(view, highlighted);
   }

   public static final void applyBackgroundResource(View view, boolean highlighted) {
      int bgId;
      if (highlighted) {
         bgId = ResourceIdsMain.bg_highlighted;
      } else {
         bgId = ColorIds.default_background;
      }

      view.setBackgroundResource(bgId);
   }
}
