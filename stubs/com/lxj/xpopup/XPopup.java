// Stand-in for XPopup (com.lxj.xpopup), a popup library no registry serves: written from the callers. The builder
// keeps the two settings they give and hands back the custom popup, which shows in a plain dialog.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private boolean destroyOnDismiss;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
        }

        public Builder destroyOnDismiss(boolean value) {
            destroyOnDismiss = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setDismissOnTouchOutside(dismissOnTouchOutside);
            popup.setDestroyOnDismiss(destroyOnDismiss);
            return popup;
        }
    }
}
