// Stand-in for the one-key phone login SDK (not available here): look of the auth page; the page uses the content view, the login button and auto-close.
package com.rich.oauth.core;

import android.view.View;

/**
 * The builder fills one instance, so build returns that same object, and setters called after
 * build still change it.
 */
public class UIConfigBuild {
    View contentView;
    String loginBtnText = "";
    /**
     * Until set, the button text is empty, its text color opaque black (0xFF000000), its size 15
     * and its background 0.
     */
    int loginBtnBg, loginBtnTextColor = 0xFF000000, loginBtnTextSize = 15;
    boolean autoClose;

    public static class Builder {
        private final UIConfigBuild c = new UIConfigBuild();

        public Builder setAuthContentView(View v) { c.contentView = v; return this; }
        public Builder setLoginBtnText(String s) { c.loginBtnText = s; return this; }
        public Builder setLoginBtnBg(int res) { c.loginBtnBg = res; return this; }
        public Builder setLoginBtnTextColor(int color) { c.loginBtnTextColor = color; return this; }
        public Builder setLoginBtnTextSize(int sp) { c.loginBtnTextSize = sp; return this; }
        public Builder setAutoClosAuthPage(boolean b) { c.autoClose = b; return this; }
        public UIConfigBuild build() { return c; }

        // Settings the stand-in page does not draw.
        public Builder setStatusBar(int color, boolean light) { return this; }
        /**
         * Like setStatusBar above, each setter from here down ignores its arguments and only
         * returns the builder for chaining.
         */
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size, boolean bold) { return this; }
        public Builder setNumberOffsetX(int x) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setLoginBtnTextBold(boolean bold) { return this; }
        public Builder setLoginBtnWidth(int w) { return this; }
        public Builder setLoginBtnHight(int h) { return this; }
        public Builder setLogBtnOffsetY_B(int y) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnMarginLeft(int m) { return this; }
        public Builder setLogBtnMarginRight(int m) { return this; }
        public Builder setProtocolSelected(boolean b) { return this; }
        public Builder setProtocol(String name, String url) { return this; }
        public Builder setSecondProtocol(String name, String url) { return this; }
        public Builder setPrivacyContentText(String text) { return this; }
        public Builder setPrivacyColor(int base, int clause) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        public Builder setPrivacyOffsetY_B(int y) { return this; }
        public Builder setPrivacyMarginLeft(int m) { return this; }
        public Builder setPrivacyMarginRight(int m) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setClauseBaseColor(int color) { return this; }
        public Builder setClauseColor(int color) { return this; }
        public Builder setIsGravityCenter(boolean b) { return this; }
        public Builder setCheckBoxLocation(int location) { return this; }
        public Builder setCheckBoxImageWidth(int w) { return this; }
        public Builder setCheckBoxImageheight(int h) { return this; }
        public Builder setPrivacyNavBgColor(int color) { return this; }
        public Builder setPrivacyNavTextColor(int color) { return this; }
        public Builder setPrivacyNavTextSize(int size) { return this; }
        public Builder setAuthPageWindowMode(boolean b) { return this; }
        public Builder setAuthPageWindowWith(int w) { return this; }
        public Builder setAuthPageWindowHight(int h) { return this; }
        public Builder setAuthPageWindowOffsetX(int x) { return this; }
        public Builder setAuthPageWindowOffsetY(int y) { return this; }
        public Builder setAuthPageWindowThemeId(int theme) { return this; }
        public Builder setAuthPageWindowBottom(int b) { return this; }
        public Builder setAuthPageActIn(String in, String out) { return this; }
        public Builder setAuthPageActOut(String in, String out) { return this; }
    }
}
