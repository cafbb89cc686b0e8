// Stand-in for the ad SDK (not available here): the SDK's settings.
package cn.sirius.nga.config;

/**
 * This stub's builder keeps only the app id, and drops name, mediation and debug.
 */
public class NGAdConfig {
    private String appId;

    public String getAppId() { return appId; }

    public static class Builder {
        private final NGAdConfig config = new NGAdConfig();

        public Builder setAppId(String appId) { config.appId = appId; return this; }

        public Builder setAppName(String appName) { return this; }

        public Builder setUseMediation(boolean useMediation) { return this; }

        public Builder setDebug(boolean debug) { return this; }

        public NGAdConfig build() { return config; }
    }
}
