// Stand-in for the ByteDance ad SDK's TTRewardVideoAd: showing it plays no video but reports a watched,
// rewarded and closed ad at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private final Handler handler;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot, Handler handler) {
        this.adSlot = adSlot;
        this.handler = handler;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity, scene and scene name are ignored here, while the SDK opens its player from the
     * given activity.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        handler.post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
            l.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }
}
