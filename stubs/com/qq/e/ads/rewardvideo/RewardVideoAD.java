// Stand-in for the GDT ad SDK (not served by any registry here): the rewarded video ad.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final long EXPIRY_MILLIS = 30 * 60 * 1000L;
    private static final long PLAY_MILLIS = 15 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final int code = GDTAdSdk.loadFailureCode();
        handler.post(() -> {
            if (code != 0) {
                GDTAdSdk.log("reward onError " + code + " posId=" + posId);
                listener.onError(new AdError(code, "stand-in load failure"));
                return;
            }
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + EXPIRY_MILLIS;
            GDTAdSdk.log("reward onADLoad/onVideoCached posId=" + posId);
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * Playback is only a fixed 15-second wait that ends with onReward, onVideoComplete and
     * onADClose, with no video, no early close and no onADClick, while the SDK plays the video to
     * the user.
     */
    public void showAD() {
        shown = true;
        handler.post(() -> {
            GDTAdSdk.log("reward onADShow/onADExpose posId=" + posId);
            listener.onADShow();
            listener.onADExpose();
            handler.postDelayed(() -> {
                GDTAdSdk.log("reward onReward/onVideoComplete/onADClose posId=" + posId);
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }, PLAY_MILLIS);
        });
    }
}
