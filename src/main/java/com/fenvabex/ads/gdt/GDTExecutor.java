/*
 * Drives the GDT ad formats for one host activity: it builds each ad object, seeds default channel
 * settings, and decides at call time which ad to show. The create* methods put the native
 * interstitials, the banner and the rewarded ads into the lists passed in, and keep references in
 * fields. The show methods walk the configured priority lists through those fields and act only on
 * the tokens this class handles. An in-app promo interstitial is interleaved with the native
 * interstitial through a shared exposure counter, and a dismissed promo chains into a supplement
 * native interstitial. completeOrClose, the GDTRewardCloseListener hook handed to the rewarded
 * video, shows another supplement, and rewarded events are forwarded to the native side through
 * WJUtils callbacks.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;

import com.fenvabex.fm.ads.common.BaseExecutor;
import com.fenvabex.fm.ads.common.IBehavior;
import com.fenvabex.fm.ads.common.IEventListener;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.libpromo.FenvabexPromo;
import com.fenvabex.libpromo.view.base.PromoAdActionListener;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.BuildConfigUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ToastUtils;

import java.util.List;

import wj.utils.ExposureCounter;
import wj.utils.WJUtils;

/**
 * 广点通执行类
 */
public class GDTExecutor extends BaseExecutor implements GDTRewardCloseListener {
    /**
     * Milliseconds in one hour; isRewardedAdsAvailable multiplies the hour countdown by it, so 48
     * becomes 172,800,000 ms.
     */
    private static final long ONE_HOUR = 3600 * 1000;
    /**
     * Counted in interstitial requests, not time. It is read in onCreate, and a value of 0 or
     * below turns the promo off in showInter.
     */
    private int promoAdShowInterval; // 推广广告展示间隔
    /**
     * Minimum seconds between native interstitial shows, read in onCreate; showInter multiplies it
     * by 1000 and compares it with the counter's last show time.
     */
    private int interExposureInterval;

    /**
     * These stay null until the create* callbacks run, and the show methods use mNativeInter,
     * mSDKBanner and the rewarded ads directly, so those callbacks must come first.
     */
    private GDTNatInterAd mNativeInter;
    private GDTNatInterAd mRewardedNatInt;
    private GDTGenBanAd mSDKBanner;

    // 补充广告
    private GDTNatInterAd mSupplementPromo;
    /**
     * mSupplementPromo is shown when the in-app promo is dismissed and this one only from
     * completeOrClose; neither appears in any priority loop.
     */
    private GDTNatInterAd mSupplementRewardVideo;

    // 激励视频
    private GDTRewardedVideo mRewardedVideo;

    public GDTExecutor(Activity activity) {
        super(activity);
    }

    /**
     * 激励视频是否可用
     *
     * @return true 可用，false 不可用
     */
    public boolean isRewardedAdsAvailable() {
        // True once the time since the build stamp reaches the countdown in hours. With the
        // HUAWEI_GAME default of 48, a build stamped at T enables rewards from T + 172,800,000 ms,
        // and a countdown of 0 enables them for any build time in the past.
        return System.currentTimeMillis() - BuildConfigUtils.getBuildTime() >= adManager.getChannelManageInfo().getGetFreeEffectCountdown() * ONE_HOUR;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 预加载程序内推广广告
        FenvabexPromo.promoInter(mHostActivity).load();
        // The preload comes first so the promo may already be loaded when showInter first reaches
        // a multiple of promoAdShowInterval.
        FenvabexPromo.promoInter(mHostActivity).setCloseAfterClicking(true);

        // 注册程序内推广广告的监听器
        FenvabexPromo.promoInter(mHostActivity).addPromoActionListener(new PromoAdActionListener.EmptyListener() {
            @Override
            public void onClick() {
                super.onClick();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Each promo dismissal chains into the supplement native interstitial unless ads
                // are disabled; the null check covers a dismissal that arrives before createInter
                // has built it.
                if (isDisabled()) return;

                if(null != mSupplementPromo)  mSupplementPromo.show();
            }
        });

        // 推广广告的展示间隔
        promoAdShowInterval = adManager.getChannelManageInfo().getInterInterDisInterval();
        // 原生插屏展示间隔
        interExposureInterval = adManager.getChannelManageInfo().getInterNatiInterval();
    }

    @Override
    protected AdParamInfo buildDefaultParam() {
        // Fallback channel settings. The banner close and interstitial intervals are seconds,
        // because showBanner and showInter multiply them by 1000, while the promo interval counts
        // shows.
        AdParamInfo param = new AdParamInfo();
        AdParamInfo.ChannelManageInfo channelInfo = new AdParamInfo.ChannelManageInfo();
		channelInfo.setBanIfClickRefresh(true);
		channelInfo.setBanIfDisCloseButt(false);
		channelInfo.setBanOriginPriority("SDK");
		channelInfo.setBanRefreshInterval(30);//banner的刷新间隔是30s
		channelInfo.setBanButtInterval(15);//banner关闭按钮按下后的间隔15s

		channelInfo.setInterNatiInterval(15);//原生插屏广告的展示间隔
		channelInfo.setInterCloseCountdown(0);
		channelInfo.setInterOriginPriority("NATIVE");
		channelInfo.setInterInterDisInterval(4);//程序内推广广告的展示间隔（按展示次数）

        // Only this channel gets a reward countdown here; for other channels it is not set in this
        // method.
        if ("HUAWEI_GAME".equals(AppInfoUtils.getFenvabexChannel())) {
			channelInfo.setGetFreeEffectCountdown(48);//构建48h后激励功能才生效
        }
		channelInfo.setGetFreeInterCloseCountdown(5);//激励插屏广告的关闭倒计时
		// The tokens match showRewarded's cases: SDK_VIDEO shows the video, NATIVE shows the
		// native rewarded interstitial, and SDK shows nothing.
		channelInfo.setGetFreeOriginPriority("SDK_VIDEO|NATIVE|SDK");//激励广告的原始优先级

        AdParamInfo.SDKManageInfo sdkInfo = new AdParamInfo.SDKManageInfo();
        sdkInfo.setIfAdOpen(true);

        param.setSdkManageInfo(sdkInfo);
        param.setChannelManageInfo(channelInfo);

        return param;
    }

    @Override
    protected void createRewarded(List adds) {
        // One listener is shared by both rewarded ads and forwards start, close and reward under
        // the same codes that showRewarded replays while rewards aren't available yet; other
        // events are ignored.
        IEventListener l = new IEventListener() {
            @Override
            public void onEvent(IBehavior behavior, EventEnum eventEnum) {
                if (eventEnum == EventEnum.START) {
                    // 激励视频开始
                    WJUtils.call_cpp_back(0, "3", 54);
                } else if (eventEnum == EventEnum.CLOSE) {
                    // 激励视频关闭
                    WJUtils.call_cpp_back(0, "3", 55);
                } else if (eventEnum == EventEnum.REWARDED) {
                    // 激励视频完成
                    WJUtils.call_cpp_back(0, "3", 53);
                }
            }
        };

        // 广点通激励视频
        mRewardedVideo = new GDTRewardedVideo(mHostActivity, this);
        // The executor was handed to the constructor above as its GDTRewardCloseListener, which
        // links this video to completeOrClose.
        mRewardedVideo.setAppId(GDTIds.APPID);
        mRewardedVideo.setPosId(GDTIds.REWARD_VIDEO);
        mRewardedVideo.setRewardAd(true);
        mRewardedVideo.addAdEventListener(l);
        adds.add(mRewardedVideo);

        // 广点通原生插屏（激励视频）
        mRewardedNatInt = new GDTNatInterAd(mHostActivity, false);
        mRewardedNatInt.setAppId(GDTIds.APPID);
        mRewardedNatInt.setPosId(GDTIds.REWARDED_NATIVE_INTER);
        mRewardedNatInt.setRewardAd(true);
        // Close countdown and exposure delay come from the free-reward settings rather than the
        // interstitial ones, so this ad is tuned apart from mNativeInter.
        mRewardedNatInt.btCountdown(adManager.getChannelManageInfo().getGetFreeInterCloseCountdown());
        mRewardedNatInt.btExposureDelay(adManager.getChannelManageInfo().getGetFreeDelayCloseCountdown());
        mRewardedNatInt.addAdEventListener(l);
        adds.add(mRewardedNatInt);
    }

    @Override
    protected void createInter(List adds) {
        IEventListener l = new IEventListener() {
            @Override
            public void onEvent(IBehavior behavior, EventEnum eventEnum) {
            }
        };

        // 广点通原生插屏
        mNativeInter = new GDTNatInterAd(mHostActivity, false);
        mNativeInter.setAppId(GDTIds.APPID);
        mNativeInter.setPosId(GDTIds.NAT_INTER);
        mNativeInter.btCountdown(adManager.getChannelManageInfo().getInterCloseCountdown());
        mNativeInter.btExposureDelay(adManager.getChannelManageInfo().getInterDelayCloseCountdown());
        // Receives the same seconds value as interExposureInterval, so the ad's own cooldown and
        // the time check in showInter follow one setting.
        mNativeInter.exposureCD(adManager.getChannelManageInfo().getInterNatiInterval());
        mNativeInter.addAdEventListener(l);
        adds.add(mNativeInter);

        // 广点通原生插屏(推广)
        mSupplementPromo = new GDTNatInterAd(mHostActivity, false);
        mSupplementPromo.setAppId(GDTIds.APPID);
        mSupplementPromo.setPosId(GDTIds.SUPPLEMENT_PROMO);
        // Supplements get zero countdown, delay and cooldown, so these settings add no timing
        // limits to the chained shows.
        mSupplementPromo.btCountdown(0);
        mSupplementPromo.btExposureDelay(0);
        mSupplementPromo.exposureCD(0);
        mSupplementPromo.addAdEventListener(l);
        adds.add(mSupplementPromo);

        // 广点通原生插屏(激励视频)
        mSupplementRewardVideo = new GDTNatInterAd(mHostActivity, true);
        mSupplementRewardVideo.setAppId(GDTIds.APPID);
        mSupplementRewardVideo.setPosId(GDTIds.SUPPLEMENT_REWARD_VIDEO);
        mSupplementRewardVideo.btCountdown(0);
        mSupplementRewardVideo.btExposureDelay(0);
        mSupplementRewardVideo.exposureCD(0);
        mSupplementRewardVideo.addAdEventListener(l);
        adds.add(mSupplementRewardVideo);
    }

    @Override
    protected void createBanner(List adds) {
        IEventListener l = new IEventListener() {
            @Override
            public void onEvent(IBehavior behavior, EventEnum eventEnum) {
            }
        };

        // 广点通Banner
        mSDKBanner = new GDTGenBanAd(mHostActivity);
        mSDKBanner.setAppId(GDTIds.APPID);
        mSDKBanner.setPosId(GDTIds.GEN_BANNER);
        // Applied right after construction; GDTGenBanAd ignores values below 1 and keeps its
        // 30-second default.
        mSDKBanner.dataRefreshInterval(adManager.getChannelManageInfo().getBanRefreshInterval());
        mSDKBanner.addAdEventListener(l);
        adds.add(mSDKBanner);
    }

    @Override
    public void showInter() {
        // 推广广告的展示计数+1
        ExposureCounter.plus();
        // 显示推广广告
        if (promoAdShowInterval > 0 && ExposureCounter.getShowCount() % promoAdShowInterval == 0) {
            // Every promoAdShowInterval-th call is a promo turn: with 4, calls 4, 8 and 12
            // qualify. A loaded promo is shown and ends the call without touching the native
            // cooldown, while an unloaded one is reloaded and the call falls through to the native
            // ad.
            if (FenvabexPromo.promoInter(mHostActivity).isLoaded()) {
                LogUtils.D("show promo ad.");
                FenvabexPromo.promoInter(mHostActivity).show();
                return;
            } else {
                // 预加载程序内推广广告
                FenvabexPromo.promoInter(mHostActivity).load();
            }
        }

        // The cooldown is measured from the last native show only, since updateLastShowTime runs
        // just when mNativeInter.show succeeds. With 15 s, a call 9,000 ms after that show returns
        // here, yet the counter above has already advanced.
        if (System.currentTimeMillis() - ExposureCounter.getLastShowTime() < interExposureInterval * 1000) {
            LogUtils.W("inter ad cd isn`t finished.");
            return;
        }

        // This check comes after the promo step, so a disabled executor can still show the promo
        // and still advances the counter.
        if (isDisabled()) return;

        if (interPriority == null) return;

		// Stops at the first ad that shows; only the NATIVE token has an ad here, so the other
		// tokens pass through.
		for(String str : interPriority){
			switch (str){
				// API(程序内推广平台)
				case "API":
				break;
				// 原生广告
				case "NATIVE":
					if( mNativeInter.show() ){
						ExposureCounter.updateLastShowTime();
						return;
					}
				break;
				// 自有平台
				case "SDK":
				break;
				// 视频广告
				case "SDK_VIDEO":
				break;
			}
		}
    }

    @Override
    public void showBanner() {
        if (isDisabled()) return;
        // After the user closes the banner, showBanner returns early and the banner stays hidden
        // for banButtInterval seconds from the close, or until a later load succeeds. onReceive,
        // onNoAD, onExposure and onClicked all clear this flag.
        if (mSDKBanner.isClickClose()) {
            if (System.currentTimeMillis() - mSDKBanner.getClickCloseTime() < adManager.getChannelManageInfo().getBanButtInterval() * 1000) {
                LogUtils.D("banner click close cd isn`t finished.");
                return;
            }
        }

        // Only the SDK token maps to an ad; if its show fails, the loop ends without showing
        // anything.
        if (bannerPriority == null) return;

		for(String str : bannerPriority){
			switch (str){
				// API广告
				case "API":
				break;
				// 原生广告
				case "NATIVE":
				break;
				// SDK广告
				case "SDK":
					if( mSDKBanner.show())
						return;
				break;
			}
		}

    }

    @Override
    public void hideBanner() {
        if (isDisabled()) return;
        // Only hides the container through close; the banner's refresh timer is not cancelled and
        // keeps loading new views.
        mSDKBanner.close();
    }

    @Override
    public void showRewarded() {
        // Before the countdown ends, the caller gets start, reward and close in that order, a
        // complete rewarded sequence with no ad shown.
        if (!isRewardedAdsAvailable()) {
            WJUtils.call_cpp_back(0, "3", 54);
            WJUtils.call_cpp_back(0, "3", 53);
            WJUtils.call_cpp_back(0, "3", 55);
            return;
        }

        // A disabled executor gets a fetching toast when online or a network error toast when
        // offline, the same messages shown below when no rewarded ad in the list shows.
        if (isDisabled()) {
            if (DeviceUtils.isNetworkConnected()) {
                ToastUtils.show("正在获取...");
            } else {
                ToastUtils.show("网络错误，请连接网络后重试。");
            }
            return;
        }

        if (rewardPriority != null) {
            for(String str : rewardPriority){
                switch (str){
                    case "SDK_VIDEO"://视频广告
                        if (mRewardedVideo.show())
                            return;
                    break;
                    case "NATIVE":
                        // The native variant asks the user to tap the ad to earn the reward, hence
                        // the toast.
                        if (mRewardedNatInt.show()) {
                            ToastUtils.show("点击广告即可获得奖励", 1);
                            return;
                        }
                        break;
                    case "SDK":
                    break;
                    case "API":
                    break;
                }
            }
        }

        if (DeviceUtils.isNetworkConnected()) {
            ToastUtils.show("正在获取...");
        } else {
            ToastUtils.show("网络错误，请连接网络后重试。");
        }
    }

    @Override
    public void removeAllAd() {
        onDestroy();
    }

    @Override
    public String bannerIsShown() {
        // Results are strings for the native side: Y or N here, {w,h} in getBannerWH, and 1 or 0
        // in rewardedIsLoaded.
        if (isDisabled()) return "N";
        if (null != mSDKBanner && mSDKBanner.isAdShown())
            return "Y";
        else
            return "N";
    }

    @Override
    public String getBannerWH() {
        String ret;
        if (isDisabled()) return "{0,0}";
        if (null != mSDKBanner && mSDKBanner.isAdShown()) {
            ret = mSDKBanner.getAdWH();
        } else {
            // With no banner on screen it reports zero width and the 60 dp height converted to
            // pixels; a shown banner reports GDTGenBanAd's own {100,height}.
            ret = "{0," + ConvertUtils.dip2px(60) + "}";
        }
        return ret;
    }

    @Override
    public String rewardedIsLoaded() {
        if (isDisabled()) return "0";
        // Either rewarded ad counts, matching the two kinds that showRewarded can display.
        if (mRewardedVideo.isAdLoaded() || mRewardedNatInt.isAdLoaded())
            return "1";
        else
            return "0";
    }

    @Override
    public void completeOrClose() {
        if (isDisabled()) return;
        // Stays null until createInter has run; when disabled, nothing chains after the rewarded
        // ad.
        if (mSupplementRewardVideo == null) return;
        mSupplementRewardVideo.show();
    }
}
