/*
 * Base of a channel's ad executor. onCreate installs the subclass's default params globally,
 * splits the three priority strings and has the subclass create banner, interstitial and reward
 * ads, then calls onCreate on each ad. onDestroy destroys every ad and marks the executor
 * destroyed, which isDisabled reports. The game's show and query calls are left to subclasses.
 */
package com.fenvabex.fm.ads.common;

import android.app.Activity;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a channel's ads from the params and answers the game's ad calls.
 */
public abstract class BaseExecutor {
    protected final Activity mHostActivity;
    protected final AdManager adManager = new AdManager();
    protected String[] interPriority;
    protected String[] bannerPriority;
    protected String[] rewardPriority;
    private final List<IBehavior> ads = new ArrayList<>();
    private boolean destroyed;

    public BaseExecutor(Activity activity) {
        this.mHostActivity = activity;
    }

    public void onCreate() {
        AdManager.setDefaultParams(buildDefaultParam());
        AdParamInfo.ChannelManageInfo info = adManager.getChannelManageInfo();
        interPriority = priority(info.getInterOriginPriority());
        bannerPriority = priority(info.getBanOriginPriority());
        rewardPriority = priority(info.getGetFreeOriginPriority());

        // Ads are gathered first and started only after all three create calls, so every ad exists
        // before any onCreate runs.
        List<IBehavior> created = new ArrayList<>();
        createBanner(created);
        createInter(created);
        createRewarded(created);
        ads.addAll(created);
        for (IBehavior ad : created) {
            ad.onCreate();
        }
    }

    private static String[] priority(String value) {
        // Splits on a literal '|', so "A|B|C" gives {"A","B","C"}; a null string stays null.
        return value == null ? null : value.split("\\|");
    }

    public void onDestroy() {
        destroyed = true;
        for (IBehavior ad : ads) {
            ad.onDestroy();
        }
        ads.clear();
    }

    /**
     * Ads are off when the params switch them off, or once they are destroyed.
     */
    public boolean isDisabled() {
        AdParamInfo params = AdManager.getAdParams();
        return destroyed || params == null || !params.getSdkManageInfo().isIfAdOpen();
    }

    /**
     * The game's showBanner call with its position string ("x,y,edge").
     */
    public void showBanner(String param) {
        // The position is stored in the static that all ads share before the subclass shows the
        // banner, so the banner can read it through param().
        BaseAdsImp.setParam(param);
        showBanner();
    }

    protected abstract AdParamInfo buildDefaultParam();

    protected abstract void createBanner(List adds);

    protected abstract void createInter(List adds);

    protected abstract void createRewarded(List adds);

    public abstract void showInter();

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showRewarded();

    public abstract void removeAllAd();

    public abstract String bannerIsShown();

    public abstract String getBannerWH();

    public abstract String rewardedIsLoaded();
}
