package com.melretra.qeubee.mobile.market.ui.capital.billcard;

import android.widget.LinearLayout;

/**
 * Its only constructor takes no arguments and gives the superclass a null context.
 */
public abstract class BillCardBaseLayout extends LinearLayout {
   protected BillCardBaseLayout() {
      super(null);
   }
}
