/*
 * Launch screen that decides whether to show a splash ad or go straight on through next(). A
 * stored purchase flag skips ads at once. Otherwise, after 500 ms, the parameters from AdManager
 * choose between building a GDTGenSplashAd and calling next(). The ad's listener calls next() on
 * load failure, close or exposure error, and onDestroy cancels any delayed work still pending.
 */
package wj.utils;

import android.content.pm.ActivityInfo;
import android.os.Handler;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.fenvabex.ads.gdt.GDTGenSplashAd;
import com.fenvabex.ads.gdt.GDTIds;
import com.fenvabex.fm.ads.BaseSplashAdActivity;
import com.fenvabex.fm.ads.common.IBehavior;
import com.fenvabex.fm.ads.common.IEventListener;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.utils.LogUtils;

public class SplashActivity extends BaseSplashAdActivity {
    /**
     * Holds the delayed ad decision so that onDestroy can cancel it by clearing every callback
     * queued on this handler.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected AdParamInfo buildDefaultParam() {
        AdParamInfo adParamInfo = new AdParamInfo();
        AdParamInfo.ChannelManageInfo channelManageInfo = new AdParamInfo.ChannelManageInfo();
        channelManageInfo.setSplashOriginPriority("SDK");
        AdParamInfo.SDKManageInfo sdkManageInfo = new AdParamInfo.SDKManageInfo();
        sdkManageInfo.setIfAdOpen(true);
        adParamInfo.setSdkManageInfo(sdkManageInfo);
        adParamInfo.setChannelManageInfo(channelManageInfo);
        return adParamInfo;
    }

    @Override
    protected void onCreate() {
        // Orientation and content view are set before analytics start and before any navigation
        // decision is made.
        configScreenOrientation();
        setContentView();
        HiAnalyticsTools.enableLog();
        HiAnalytics.getInstance(this);

        // 如果已经支付成功，直接进入下一页面
        if (IAPState.isIapSuccess()) {
            LogUtils.D("iap is successfully");
            next();
        } else {
            // AdManager.getAdParams() is read when the delayed task runs, 500 ms later, not at
            // creation time.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdParamInfo adParamInfo = AdManager.getAdParams();
                    // Null params, ads switched off and a priority other than "SDK" each lead to
                    // next(), so every rejecting branch still leaves the splash screen.
                    if (adParamInfo != null) {
                        AdParamInfo.SDKManageInfo sdkManageInfo = adParamInfo.getSdkManageInfo();
                        if (sdkManageInfo.isIfAdOpen()) {
                            String splashPriority = adParamInfo.getChannelManageInfo().getSplashOriginPriority();
                            // The constant comes first in equals, so a null priority goes to
                            // next() instead of throwing.
                            if ("SDK".equals(splashPriority)) {
                                createSdkSplash();
                            } else {
                                next();
                            }
                        } else {
                            LogUtils.D("AdManager.getAdParams. ad is disable.");
                            next();
                        }
                    } else {
                        LogUtils.D("AdManager.getAdParams. params is null.");
                        next();
                    }
                }
            }, 500);
        }
    }

    private void createSdkSplash() {
        // Uses the fixed ids from GDTIds and registers the listener before onCreate(), so events
        // raised while loading reach it.
        GDTGenSplashAd splashAd = new GDTGenSplashAd(this);
        splashAd.setAppId(GDTIds.APPID);
        splashAd.setPosId(GDTIds.GEN_SPLASH);
        splashAd.addAdEventListener(new IEventListener() {
            @Override
            public void onEvent(IBehavior behavior, EventEnum event) {
                // Only these three events move on; any other event leaves the activity showing the
                // ad.
                if (event == EventEnum.LOAD_FAILED || event == EventEnum.CLOSE || event == EventEnum.EXPOSURE_ERROR) {
                    next();
                }
            }
        });
        splashAd.onCreate();
    }

    @Override
    protected void configScreenOrientation() {
        // 代码中固定为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // A null token removes all pending callbacks and messages, so the delayed ad decision
        // cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
