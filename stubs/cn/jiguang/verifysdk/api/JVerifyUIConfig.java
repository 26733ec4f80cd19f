// Stand-in for JiGuang verification (cn.jiguang.verifysdk), a sign-in service no registry serves: written from the
// callers. It answers as an unavailable service would (init and pre-login fail, login fails with a message), so
// the app falls back to its own login.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.List;

/** The auth page's look; the page never shows, so the settings are taken and not kept. */
public class JVerifyUIConfig {
    private JVerifyUIConfig() {}

    public static class Builder {
        private int dimensionUnit;

        public int getDimensionUnit() { return dimensionUnit; }
        public void setDimensionUnit(int unit) { dimensionUnit = unit; }
        public Builder setAuthBGImgPath(String path) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setStatusBarColorWithNav(boolean enabled) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavReturnBtnHidden(boolean hidden) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setLogoOffsetY(int offset) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumberTextBold(boolean bold) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setSloganOffsetY(int offset) { return this; }
        public Builder setPrivacyTopOffsetY(int offset) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        public Builder setPrivacyText(String begin, String end) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) { return this; }
        public Builder setPrivacyMarginL(int margin) { return this; }
        public Builder setPrivacyMarginR(int margin) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setLoginActionListener(LoginActionListener listener) { return this; }
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) { return this; }
        /**
         * The built config carries none of the builder's settings, unlike the JiGuang SDK, whose
         * config passes them to setCustomUIWithConfig to style the auth page.
         */
        public JVerifyUIConfig build() { return new JVerifyUIConfig(); }
    }
}
