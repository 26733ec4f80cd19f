package com.melretra.qeubee.mobile.market.ui.capital.billcard;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Its only constructor takes the context that the card view is made in and gives it to the superclass.
 */
public abstract class BillCardBaseLayout extends LinearLayout {
   protected BillCardBaseLayout(Context context) {
      super(context);
   }
}
