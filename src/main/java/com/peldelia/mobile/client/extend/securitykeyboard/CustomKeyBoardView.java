/*
 * A React root view that declines touches in a top strip 54 dp tall, returning false so they are
 * not consumed here, and hands every other touch to ReactRootView.
 */
package com.peldelia.mobile.client.extend.securitykeyboard;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.ReactRootView;

public class CustomKeyBoardView extends ReactRootView {

    public CustomKeyBoardView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The height is scaled by screen density, so at a density of 3.0 the strip is 162 px.
        if(event.getY() < 54 * getContext().getResources().getDisplayMetrics().density) {
            return false;
        }
        return  super.onTouchEvent(event);
    }

}
