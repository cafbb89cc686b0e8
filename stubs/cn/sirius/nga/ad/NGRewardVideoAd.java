// Stand-in for the ad SDK (not available here): a loaded reward video that plays once.
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.config.AdPlacement;

public class NGRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra);

        void onSkippedVideo();
    }

    private final AdPlacement placement;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public NGRewardVideoAd(AdPlacement placement) { this.placement = placement; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    /** Plays the video to its end: show, complete, reward, close. A second show is a video error. */
    public void showRewardVideoAd(final Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) return;
        final boolean again = shown || activity == null;
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    l.onVideoError();
                    return;
                }
                // All callbacks come at once and the reward is always valid, with no video shown;
                // the ad SDK plays the video and reports skips and closes as the user acts.
                Bundle extra = new Bundle();
                extra.putString("rewardName", placement.getRewardName());
                extra.putInt("rewardAmount", placement.getRewardAmount());
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardArrived(true, 0, extra);
                l.onAdClose();
            }
        });
    }
}
