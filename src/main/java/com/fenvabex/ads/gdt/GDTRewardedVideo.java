/*
 * Wraps a rewarded video ad from the SDK. onCreate creates the RewardVideoAD only when an app id
 * is set, and then preloads it. show() plays it only when it is loaded, not yet shown and at least
 * AD_EXPOSE_TIMEOUT before its expiry; in every other case it reloads instead. SDK callbacks are
 * turned into events, with REWARDED reported when the video completes. Closing reports CLOSE,
 * preloads the next ad and notifies the close listener; load errors schedule a delayed reload
 * chosen by error code.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.os.SystemClock;

import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GDTRewardedVideo extends BaseAdsImp implements RewardVideoADListener {
    private RewardVideoAD videoAD;
    /**
     * Called after every close, whether or not the video finished.
     */
    private GDTRewardCloseListener rewardCloseListener;

    /**
     * Safety margin in ms subtracted from the expiry time in show().
     */
    private static final long AD_EXPOSE_TIMEOUT = 1000;

    public GDTRewardedVideo(Activity hostActivity, GDTRewardCloseListener rewardCloseListener) {
        super(hostActivity);
        this.rewardCloseListener = rewardCloseListener;
    }

    // <editor-fold desc="生命周期">
    @Override
    public void onCreate() {
        super.onCreate();
        // With no app id the ad is never created, so load() and show() do nothing but return
        // false.
        if(getAppId() != null){
            videoAD = new RewardVideoAD(getHostActivity(), getAppId(), getPosId(), this);
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoAD != null){
            event(EventEnum.DESTROY);
            // Once this is null, load() does nothing and show() always returns false.
            videoAD = null;
        }
    }

    @Override
    public void load() {
        if(videoAD != null){
            event(EventEnum.LOAD);
            videoAD.loadAD();
        }
    }

    @Override
    public boolean show() {
        if (isAdLoaded() && videoAD != null) {
            if(!videoAD.hasShown()){
                // 避免展示过期的广告
                if(SystemClock.elapsedRealtime() < videoAD.getExpireTimestamp() - AD_EXPOSE_TIMEOUT){
                    videoAD.showAD();
                    return true;
                }else{
                    LogUtils.D("video ad sources out of time");
                }
            }
        }
        // Reached when the ad is not loaded, already shown or near expiry, so a fresh ad is
        // requested for next time.
        load();
        return false;
    }

    @Override
    public PositionEnum position() {
        return PositionEnum.VIDEO;
    }

    @Override
    public PlatformEnum platform() {
        return PlatformEnum.GDT;
    }

    @Override
    public ImplementWayEnum origin() {
        return ImplementWayEnum.SDK;
    }

    // <editor-fold desc="广告回调">
    @Override
    public void onADLoad() {
        LogUtils.D("rewarded video onADLoad");
        event(EventEnum.LOAD_SUCCESS);
    }

    @Override
    public void onVideoCached() {
        LogUtils.D("rewarded video onVideoCached");
    }

    @Override
    public void onADShow() {
        LogUtils.D("rewarded video onADShow");
        event(EventEnum.START);
    }

    @Override
    public void onADExpose() {
        event(EventEnum.EXPOSURE);
    }

    @Override
    public void onReward() {
        // Only logged; REWARDED is reported from onVideoComplete.
        LogUtils.D("rewarded video onReward");
    }

    @Override
    public void onADClick() {
        event(EventEnum.CLICK);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.D("rewarded video onVideoComplete");
        event(EventEnum.REWARDED);
    }

    @Override
    public void onADClose() {
        LogUtils.D("rewarded video onADClose");
        event(EventEnum.CLOSE);
        // The reload comes before the listener call, so the next ad is already requested when the
        // listener runs.
        load();
        if (rewardCloseListener != null) {
            rewardCloseListener.completeOrClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        LogUtils.E("rewarded video onError:" + adError.getErrorMsg() + "|" + adError.getErrorCode());
        event(EventEnum.LOAD_FAILED);
        reLoad(adError.getErrorCode());
    }

    // 按错误码延迟重新加载，其余错误码不重试
    private void reLoad(int errorCode) {
        long delay;
        switch (errorCode) {
            case 4015:
            case 5012:
                // Delays run from 1 s up to one hour (3,600,000 ms) for the listed codes.
                delay = 1000L;
                break;

            case 5001:
            case 5002:
            case 5003:
                delay = 2 * 1000L;
                break;

            case 5007:
            case 5008:
                delay = 5 * 1000L;
                break;

            case 5009:
                delay = 60 * 60 * 1000L;
                break;

            default:
                return;
        }

        // There is no pending flag or retry cap here, so each failure posts its own reload.
        getHANDLER().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, delay);
    }
    // </editor-fold>
    // </editor-fold>
}
