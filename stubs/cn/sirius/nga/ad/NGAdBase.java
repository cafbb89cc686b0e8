// Stand-in for the ad SDK (not available here): loads reward video ads.
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public NGAdBase(Activity activity) {
    }

    /** An empty code id answers onError; otherwise the ad is loaded, then cached. */
    public void loadRewardVideoAd(final AdPlacement placement, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placement.getCodeId())) {
                    listener.onError(4003, "code id is empty");
                    return;
                }
                NGRewardVideoAd ad = new NGRewardVideoAd(placement);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
