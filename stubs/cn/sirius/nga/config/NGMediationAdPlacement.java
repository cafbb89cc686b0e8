// Stand-in for the ad SDK (not available here): mediation settings of a placement.
package cn.sirius.nga.config;

public class NGMediationAdPlacement {

    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }

        public Builder setRewardName(String rewardName) { return this; }

        public Builder setRewardAmount(int rewardAmount) { return this; }

        public NGMediationAdPlacement build() { return new NGMediationAdPlacement(); }
    }
}
