// Stand-in for the ByteDance ad SDK's TTNativeExpressAd: render() reports success with the ad view;
// an interaction ad shows that view in a dialog and reports its dismissal.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;

public class TTNativeExpressAd {
    private final View view;
    private final Handler handler;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    public void render() {
        handler.post(() -> {
            if (listener != null) listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        });
    }

    /**
     * Ignores the interval, which in the SDK sets how often a carousel banner rotates.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionExpressAd(Activity activity) {
        if (activity == null) return;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A click closes the dialog without calling onAdClicked, unlike the SDK, which reports
        // clicks.
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
        dialog.show();
        if (listener != null) listener.onAdShow(view, 0);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
