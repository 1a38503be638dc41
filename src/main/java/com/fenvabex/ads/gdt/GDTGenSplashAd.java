/*
 * Requests a GDT splash ad into the activity's root view group as soon as the component is created
 * and turns the SDK splash callbacks into framework events. Presentation counts as LOAD_SUCCESS
 * and dismissal as CLOSE, and show never displays anything itself.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;

import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTGenSplashAd extends BaseAdsImp implements SplashADListener {
    public GDTGenSplashAd(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        load();
    }

    /**
     * The SplashAD below has a 3,000 ms fetch timeout and isn't kept in a field, so each load call
     * builds a new one and none can be reached afterwards.
     */
    @Override
    public void load() {
        // 开屏广告拉取超时时长为3秒
        new SplashAD(getHostActivity(), getRootViewGroup(), getAppId(), getPosId(), this,3000);
    }

    @Override
    public boolean show() {
        // Always false, so a caller that picks ads by show results moves on to the next ad.
        return false;
    }

    @Override
    public void close() {
        event(EventEnum.CLOSE);
    }

    @Override
    public PositionEnum position() {
        return PositionEnum.SPLASH;
    }

    @Override
    public PlatformEnum platform() {
        return PlatformEnum.GDT;
    }

    @Override
    public ImplementWayEnum origin() {
        return ImplementWayEnum.SDK;
    }

    @Override
    public void onADDismissed() {
        event(EventEnum.CLOSE);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E(adError.getErrorMsg());
        event(EventEnum.LOAD_FAILED);
    }

    @Override
    public void onADPresent() {
        event(EventEnum.LOAD_SUCCESS);
    }

    @Override
    public void onADClicked() {
        event(EventEnum.CLICK);
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {
        event(EventEnum.EXPOSURE);
    }
}
