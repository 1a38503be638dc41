// Stand-in for the GDT ad SDK (not served by any registry here): the splash ad, fetched and shown on construction.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * appId and fetchDelay, which the SDK uses as its fetch timeout, are ignored here.
     */
    public SplashAD(Activity activity, final ViewGroup adContainer, String appId, final String posId,
                    final SplashADListener listener, int fetchDelay) {
        final int code = GDTAdSdk.loadFailureCode();
        handler.post(() -> {
            if (code != 0) {
                GDTAdSdk.log("splash onNoAD " + code + " posId=" + posId);
                listener.onNoAD(new AdError(code, "stand-in load failure"));
                return;
            }
            final TextView creative = new TextView(activity);
            creative.setText("AD " + posId);
            creative.setGravity(Gravity.CENTER);
            creative.setBackgroundColor(Color.rgb(60, 140, 255));
            creative.setOnClickListener(v -> {
                GDTAdSdk.log("splash onADClicked posId=" + posId);
                listener.onADClicked();
            });
            adContainer.addView(creative, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GDTAdSdk.log("splash onADPresent/onADExposure posId=" + posId);
            listener.onADPresent();
            listener.onADExposure();
            // Ticks fire at 0 to 4000 ms with 5000 down to 1000 left, and no skip button is drawn,
            // unlike the SDK.
            for (long t = 0; t < SHOW_MILLIS; t += 1000) {
                final long left = SHOW_MILLIS - t;
                handler.postDelayed(() -> listener.onADTick(left), t);
            }
            handler.postDelayed(() -> {
                adContainer.removeView(creative);
                GDTAdSdk.log("splash onADDismissed posId=" + posId);
                listener.onADDismissed();
            }, SHOW_MILLIS);
        });
    }
}
