// Stand-in for XPopup's BasePopupView (com.lxj.xpopup), written from the callers: the subclass names its layout
// (getImplLayoutId) and looks up its views in onCreate; show() puts it in a dialog, dismiss() closes it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private Dialog dialog;
    private boolean dismissOnTouchOutside = true;
    private boolean destroyOnDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    public void setDismissOnTouchOutside(boolean value) {
        dismissOnTouchOutside = value;
    }

    public void setDestroyOnDismiss(boolean value) {
        destroyOnDismiss = value;
    }

    public BasePopupView show() {
        if (dialog == null) {
            // The layout is inflated straight into this view on the first show, and the stub plays
            // no show or dismiss animation of its own, unlike XPopup, which animates its popups in
            // and out.
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            onCreate();
            dialog.setOnDismissListener(d -> {
                if (destroyOnDismiss) {
                    removeAllViews();
                    dialog = null;
                }
            });
        }
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getGravity());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
