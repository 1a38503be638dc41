// Stand-in for the GDT ad SDK (not served by any registry here): one loaded native express ad view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;

public class NativeExpressADView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize adSize, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> {
            if (destroyed) return;
            GDTAdSdk.log("native onADClicked posId=" + posId);
            listener.onADClicked(this);
        });
    }

    /**
     * Rendering always succeeds and onRenderFail is never called, and exposure follows on the next
     * pass whether or not the view is on screen, while the SDK can fail to render and waits for
     * real display.
     */
    public void render() {
        if (destroyed) return;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int w = adSize.width > 0 ? Math.round(adSize.width * density) : LayoutParams.MATCH_PARENT;
        int h = adSize.height > 0 ? Math.round(adSize.height * density) : LayoutParams.WRAP_CONTENT;
        TextView creative = new TextView(getContext());
        creative.setText("AD " + posId);
        creative.setGravity(Gravity.CENTER);
        creative.setBackgroundColor(Color.rgb(120, 200, 120));
        addView(creative, new LayoutParams(w, h));
        handler.post(() -> {
            if (destroyed) return;
            GDTAdSdk.log("native onRenderSuccess posId=" + posId);
            listener.onRenderSuccess(this);
            handler.post(() -> {
                if (destroyed) return;
                GDTAdSdk.log("native onADExposure posId=" + posId);
                listener.onADExposure(this);
            });
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
