// Stand-in for the GDT ad SDK (not served by any registry here): the banner ad view.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    /**
     * appId is ignored, and loadAD shows a local placeholder instead of fetching an ad from the
     * GDT server.
     */
    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final int code = GDTAdSdk.loadFailureCode();
        postLive(() -> {
            if (code != 0) {
                GDTAdSdk.log("banner onNoAD " + code + " posId=" + posId);
                listener.onNoAD(new AdError(code, "stand-in load failure"));
                return;
            }
            removeAllViews();
            TextView creative = new TextView(getContext());
            creative.setText("AD " + posId);
            creative.setGravity(Gravity.CENTER);
            creative.setBackgroundColor(Color.rgb(255, 200, 60));
            creative.setOnClickListener(v -> {
                if (destroyed) return;
                GDTAdSdk.log("banner onADClicked posId=" + posId);
                listener.onADClicked();
            });
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> {
                if (destroyed) return;
                GDTAdSdk.log("banner onADClosed posId=" + posId);
                listener.onADClosed();
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            GDTAdSdk.log("banner onADReceive posId=" + posId);
            listener.onADReceive();
            // Exposure fires one main-loop pass later, on screen or not, while the SDK waits until
            // the ad is actually shown.
            postLive(() -> {
                GDTAdSdk.log("banner onADExposure posId=" + posId);
                listener.onADExposure();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private void postLive(final Runnable r) {
        if (destroyed) return;
        handler.post(() -> {
            if (!destroyed) r.run();
        });
    }
}
