/*
 * Shows a GDT unified banner inside a frame container that it adds to the activity's root view.
 * Loading runs on a repeating AdTimerUtils task keyed to this object; each tick destroys the
 * previous banner view and loads a fresh one, and the SDK callbacks become framework events.
 * Failures post a handler retry whose delay depends on the error code, and user closes record a
 * timestamp that the executor reads to hold the banner back. show makes the container visible only
 * when isAdLoaded is true, and its parameter string can pin the container to the top or bottom.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.common.IBanner;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.fm.utils.AdTimerUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTGenBanAd extends BaseAdsImp implements IBanner, UnifiedBannerADListener {
    /**
     * Retry delays by error group: most are 10 s and internal errors 60 s, while the 5009 case
     * adds an hour to the internal delay, for 3,660,000 ms.
     */
    private static final long RETRY_DELAY_MILLS_NETWORK_ERROR =  10 * 1000;
    private static final long RETRY_DELAY_MILLS_AD_NOT_FULL =  10 * 1000;
    private static final long RETRY_DELAY_MILLS_AD_SERVER_ERROR =  10 * 1000;
    private static final long RETRY_DELAY_MILLS_INTERNAL_ERROR =  60 * 1000;

    private UnifiedBannerView bannerView;
    private FrameLayout banContainer;
    /**
     * Seconds per refresh tick, default 30, replaced through dataRefreshInterval.
     */
    private int banRefreshInterval = 30;
    private boolean isClickClose;
    private long clickCloseTime;

    public GDTGenBanAd(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts hidden so nothing appears before show(). It is added to the root view once and
        // reused for every banner view.
        banContainer = new FrameLayout(getHostActivity());
        banContainer.setVisibility(View.GONE);
        getRootViewGroup().addView(banContainer);
        // 加载广告
        load();
    }

    /**
     * Each call replaces the banner: the old view is removed and destroyed before a new one is
     * built, so the container holds one view at a time, with this object as its listener.
     */
    private UnifiedBannerView getBannerView() {
        if (bannerView != null) {
            banContainer.removeView(bannerView);
            bannerView.destroy();
        }

        bannerView = new UnifiedBannerView(getHostActivity(), getAppId(), getPosId(), this);

        banContainer.addView(bannerView, getUnifiedBannerLayoutParams());

        return bannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // 640 × 0.576 rounds to 369 dp wide and 60 × 0.96 gives 57.6 dp high; both are converted
        // to pixels.
        return new FrameLayout.LayoutParams(ConvertUtils.dip2px(Math.round(640 * 0.576f)), ConvertUtils.dip2px(60 * 0.96f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerView != null) {
            // DESTROY is reported only if a banner view was ever created; the container itself
            // stays in the root view.
            event(EventEnum.DESTROY);
            bannerView.destroy();
        }
    }

    @Override
    public void close() {
        if (banContainer != null) {
            event(EventEnum.CLOSE);
            // INVISIBLE rather than GONE keeps the container's space in the layout, and isAdShown
            // turns false because isShown requires VISIBLE.
            banContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getAdWH() {
        // Width is the fixed token 100. Height is the container's current pixel height, which
        // stays 0 until it has been laid out.
        return "{" + "100," + banContainer.getHeight() + "}";
    }

    @Override
    public PositionEnum position() {
        return PositionEnum.BANNER;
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
    public boolean isAdShown() {
        if (isAdLoaded() && null != banContainer && banContainer.isShown()) return true;
        return false;
    }

    @Override
    public void load() {
        // The task is keyed by this object, so load does nothing while the timer runs; onADClicked
        // cancels it first so that its load starts a new cycle.
        if (AdTimerUtils.intervalTaskRunning(this)) return;

        AdTimerUtils.timerInterval(this, banRefreshInterval, new AdTimerUtils.AdNext() {
            @Override
            public void onTick(long millisUntilFinished) {
                // 开始获取广告
                event(EventEnum.LOAD);
                getBannerView().loadAD();
            }
        });
    }

    @Override
    public boolean show() {
        if (isAdLoaded() && null != banContainer) {
            // 设置定位
            if (!TextUtils.isEmpty(param())) {
                // Only the third comma-separated field is read: "-1" pins the container to the top
                // and any other value to the bottom, both centered. For example, "0,0,-1" gives
                // top, and fewer than three fields leave the layout untouched.
                String[] paramArr = param().split(",");
                if (paramArr.length >= 3) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule("-1".equals(paramArr[2]) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    banContainer.setLayoutParams(layoutParams);
                }
            }

            banContainer.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void btVisible(boolean visible) {
    }

    @Override
    public void funRefreshAvailable(boolean bUse) {
    }

    public boolean isClickClose() {
        return isClickClose;
    }

    public long getClickCloseTime() {
        return clickCloseTime;
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E("onNoAD:" + adError.getErrorMsg() + "|" + adError.getErrorCode());
        isClickClose = false;
        event(EventEnum.LOAD_FAILED);

        // 重试
        retryCacheBan(adError);
    }

    @Override
    public void onADReceive() {
        LogUtils.D("onADReceived");
        isClickClose = false;
        event(EventEnum.LOAD_SUCCESS);
    }

    @Override
    public void onADExposure() {
        LogUtils.D("onADExposure");
        isClickClose = false;
        event(EventEnum.EXPOSURE);
    }

    @Override
    public void onADClosed() {
        LogUtils.D("onADClosed");
        // This marks a close by the user, which makes the executor skip showBanner for the close
        // interval. The refresh timer is then restarted.
        isClickClose = true;
        clickCloseTime = System.currentTimeMillis();
        close();
        load();
    }

    @Override
    public void onADClicked() {
        LogUtils.D("onADClicked");
        isClickClose = false;
        event(EventEnum.CLICK);

        // 终止刷新任务
        AdTimerUtils.cancelByTag(this);

        // Cancelling before load makes the refresh countdown restart from the click instead of
        // continuing the old schedule.
        load();
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }

    /**
     * While one delayed load is pending, further failures post nothing, so retries don't stack.
     */
    private boolean isTaskRunning;//定时（retry）任务是否在进行中
    /**
     * Counts posted retries. At 0 to 3 a retry is posted and the count rises, so four retries run;
     * the next failure finds 4, resets it to 0 and posts nothing, and the cycle can begin again.
     */
    private int retryCount;
    private void retryCacheBan(AdError adError) {
        if (isTaskRunning) return;

        long nextRunMillis;
        if( retryCount > 3) {
            retryCount = 0;
            return;
        }

        switch (adError.getErrorCode()) {
            case 3003:
                nextRunMillis = RETRY_DELAY_MILLS_NETWORK_ERROR;
                break;

            case 5004:
                nextRunMillis = RETRY_DELAY_MILLS_AD_NOT_FULL;
                break;

            case 2002:
                nextRunMillis = RETRY_DELAY_MILLS_INTERNAL_ERROR;
                break;

            case 3001:
            case 5001:
            case 6000:
            case 5007:
            case 5008:
                nextRunMillis = RETRY_DELAY_MILLS_AD_SERVER_ERROR;
                break;

            case 5009:
                nextRunMillis = RETRY_DELAY_MILLS_INTERNAL_ERROR+60*60*1000;
                break;

            // Unlisted error codes get no retry and leave retryCount unchanged.
            default:
                return;
        }

        isTaskRunning = true;
        getHANDLER().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
                // If the refresh timer is still running, the load above returns at once, and this
                // retry only clears the flag.
                isTaskRunning = false;
            }
        }, nextRunMillis);
        retryCount++;
    }

    @Override
    public void dataRefreshInterval(int refreshInterval) {
        // Values below 1 are ignored. A new value only affects timers started later, because load
        // passes the interval when it starts the timer.
        if (refreshInterval >= 1) {
            this.banRefreshInterval = refreshInterval;
        }
    }
}
