// Stand-in for the ByteDance ad SDK's TTSplashAd: once a listener is set, reports the show and, after 3 s, the time-over.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.view.View;

public class TTSplashAd {
    private static final long SHOW_TIME_MS = 3000;
    private final View view;
    private final Handler handler;

    TTSplashAd(View view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        handler.post(() -> listener.onAdShow(view, 0));
        handler.postDelayed(listener::onAdTimeOver, SHOW_TIME_MS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
