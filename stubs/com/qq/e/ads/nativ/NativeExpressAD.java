// Stand-in for the GDT ad SDK (not served by any registry here): loader of native express ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * appId is ignored here.
     */
    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Unless GDTAdSdk reports a failure code, every load yields exactly count local placeholder
     * views instead of ads served by GDT.
     */
    public void loadAD(final int count) {
        final int code = GDTAdSdk.loadFailureCode();
        handler.post(() -> {
            if (code != 0) {
                GDTAdSdk.log("native onNoAD " + code + " posId=" + posId);
                listener.onNoAD(new AdError(code, "stand-in load failure"));
                return;
            }
            List<NativeExpressADView> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new NativeExpressADView(context, adSize, posId, listener));
            }
            GDTAdSdk.log("native onADLoaded " + count + " posId=" + posId);
            listener.onADLoaded(list);
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView v);

        void onRenderSuccess(NativeExpressADView v);

        void onADExposure(NativeExpressADView v);

        void onADClicked(NativeExpressADView v);

        void onADClosed(NativeExpressADView v);

        void onADLeftApplication(NativeExpressADView v);

        void onADOpenOverlay(NativeExpressADView v);

        void onADCloseOverlay(NativeExpressADView v);
    }
}
