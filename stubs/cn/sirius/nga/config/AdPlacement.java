// Stand-in for the ad SDK (not available here): where and what reward an ad is asked for.
package cn.sirius.nga.config;

/**
 * This stub's builder keeps only code id, reward name and amount, and drops orientation and
 * mediation.
 */
public class AdPlacement {
    private String codeId;
    private String rewardName;
    private int rewardAmount;

    public String getCodeId() { return codeId; }

    public String getRewardName() { return rewardName; }

    public int getRewardAmount() { return rewardAmount; }

    public static class Builder {
        private final AdPlacement p = new AdPlacement();

        public Builder setCodeId(String codeId) { p.codeId = codeId; return this; }

        public Builder setOrientation(int orientation) { return this; }

        public Builder setRewardName(String rewardName) { p.rewardName = rewardName; return this; }

        public Builder setRewardAmount(int rewardAmount) { p.rewardAmount = rewardAmount; return this; }

        public Builder setMediationAdPlacement(NGMediationAdPlacement mediation) { return this; }

        public AdPlacement build() { return p; }
    }
}
