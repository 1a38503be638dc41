/*
 * Shows an interstitial built from a native express ad view and handles its countdown close
 * button, click reporting and load retries. onCreate builds the close button and its timers,
 * creates the NativeExpressAD loader, wraps a FrameLayout in a centred RelativeLayout and starts a
 * load. onADLoaded keeps the first returned view, show() puts it and the close button into the
 * container and calls render(), and onRenderSuccess hands the container to the displayer and
 * starts the timers. A click reloads and, if the ad loads while still in the clicked state, the
 * new view is swapped in at once. Failed loads are retried after a delay chosen by error code,
 * with at most one retry pending.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.common.IInterstitial;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTNatInterAd extends BaseAdsImp implements IInterstitial, NativeExpressAD.NativeExpressADListener {

    private RelativeLayout containerGroup;
    private ViewGroup natContainer;
    private TextView mCloseButton;
    private int clickCount = 1; // 点击计数，close 时重置
    /**
     * Set by a click; cleared by a failed load or by attachToWindow. While it is set, onADLoaded
     * puts a fresh ad straight into the container, and the next attach makes the close button
     * usable at once.
     */
    private boolean isClicked;
    /**
     * When true, clicks never report REWARDED.
     */
    private boolean isSupplementInterTag;

    private NativeExpressAD intExpressAD;
    private NativeExpressADView intExpressADView;
    /**
     * Seconds to wait before the countdown starts. Only read when createCloseButton builds the
     * timers in onCreate, so btExposureDelay must run before onCreate to have any effect.
     */
    private int mDelayShowCount;

    private CountDownTimer mShowCountDownTimer;

    private CountDownTimer mCountDownTimer;
    /**
     * Countdown seconds, read once in onCreate like mDelayShowCount; the default 0 gives a 0.5 s
     * countdown.
     */
    private int mCount;
    // 当前广告加载重试次数
    private int retryCount;
    private static final long RETRY_DELAY_MILLS_AD_NOT_FULL = 10 * 1000L;
    private static final long RETRY_DELAY_MILLS_AD_SERVER_ERROR = 10 * 1000L;
    private static final long RETRY_DELAY_MILLS_INTERNAL_ERROR = 60 * 1000L;
    private static final long RETRY_DELAY_MILLS_NETWORK_ERROR = 10 * 1000L;

    /**
     * True while a delayed retry is posted, so failures in the meantime (for example from show()
     * reloading) do not queue a second one.
     */
    private boolean mRetryTaskRunning;

    public GDTNatInterAd(Activity hostActivity, boolean tag) {
        super(hostActivity);
        isSupplementInterTag = tag;
    }

    // <editor-fold desc="生命周期">
    @Override
    public void onCreate() {
        super.onCreate();
        createCloseButton();
        // The default width is converted from px to dp for ADSize, and the height is left to the
        // SDK.
        intExpressAD = new NativeExpressAD(getHostActivity(), new ADSize(ConvertUtils.px2dip(getDefaultWidth()), ADSize.AUTO_HEIGHT), getAppId(), getPosId(), this);
        // 创建用来承载该广告的容器
        natContainer = new FrameLayout(getHostActivity());
        containerGroup = new RelativeLayout(getHostActivity());
        // The ad frame is wrapped and centred, so the whole RelativeLayout, not the frame, is what
        // the displayer shows.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerGroup.addView(natContainer, lp);
        // Preloads at once, so show() can succeed on its first call.
        load();
    }

    private void createCloseButton(){
        mCloseButton = new TextView(getHostActivity());
        mCloseButton.setBackgroundResource(R.drawable.ad_close_background);
        mCloseButton.setTextColor(Color.WHITE);
        mCloseButton.setTextSize(12);
        mCloseButton.setGravity(Gravity.CENTER);
        mCloseButton.setVisibility(View.GONE);
        mCloseButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ConvertUtils.dip2px(18),
                ConvertUtils.dip2px(18)
        );
        layoutParams.gravity = Gravity.END | Gravity.TOP;

        layoutParams.setMargins(0, ConvertUtils.dip2px(3), ConvertUtils.dip2px(6), 0);
        mCloseButton.setLayoutParams(layoutParams);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The delay timer only exists for a delay of one second or more; otherwise attachToWindow
        // starts the countdown directly.
        if (mDelayShowCount >= 1) {
            // For example, a delay of 2 runs 2500 ms, then starts the countdown and reveals the
            // button.
            mShowCountDownTimer = new CountDownTimer((mDelayShowCount * 1000) + 500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.start();
                        if (mCloseButton != null) {
                            mCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        // For example, mCount = 5 runs 5500 ms with ticks each second, showing about 5, 4, 3, 2, 1
        // on a non-clickable button before it turns into the clickable close image.
        mCountDownTimer = new CountDownTimer((mCount * 1000) + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCloseButton != null) {
                    mCloseButton.setText(String.valueOf(Math.round((float) millisUntilFinished / 1000)));
                    mCloseButton.setBackgroundResource(R.drawable.ad_close_background);
                    mCloseButton.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (mCloseButton != null) {
                    mCloseButton.setText("");
                    mCloseButton.setBackgroundResource(R.drawable.ad_close);
                    mCloseButton.setClickable(true);
                }
                // Because onFinish ends with cancel(), calling it by hand also stops a countdown
                // that is still running.
                cancel();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        event(EventEnum.DESTROY);
        destroyNativeAd();
    }

    @Override
    public void load() {
        if (intExpressAD != null) {
            event(EventEnum.LOAD);
            // Requests a single ad; onADLoaded uses only the first view.
            intExpressAD.loadAD(1);
        }
    }

    @Override
    public boolean show() {
        if (isAdLoaded()) {
            // The base can report loaded while no view is held, for example after an empty list;
            // this returns false without reloading.
            if (intExpressADView == null) {
                return false;
            }
            intoView();
            event(EventEnum.START);
            return true;
        } else {
            load(); // 未加载时，补充加载
            return false;
        }
    }

    private void attachToWindow() {
        showAdByDisplayer(containerGroup);
        // With a delay timer the button stays hidden until the delay ends, and the clicked state
        // is dropped, so no instant close is given.
        if (mShowCountDownTimer != null) {
            mShowCountDownTimer.start();
            mCloseButton.setVisibility(View.GONE);
            isClicked = false;
        } else {
            mCountDownTimer.start();
            // After a click the countdown is skipped: onFinish shows the close image and cancels
            // the timer it just started.
            if (isClicked) {
                mCountDownTimer.onFinish();
                isClicked = false;
            }
            // The button is only shown if the displayer has actually made the container visible.
            if (!containerGroup.isShown()) {
                mCloseButton.setVisibility(View.GONE);
            } else {
                mCloseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void close() {
        clickCount = 1; // 重置首次点击监测数量
        if (mCloseButton != null) {
            mCloseButton.setVisibility(View.GONE);
        }
        closeAdByDisplayer();
        event(EventEnum.CLOSE);
        // Loads the next ad so a later show() has one ready.
        load();
    }

    @Override
    public PositionEnum position() {
        return PositionEnum.INTERSTITIAL;
    }

    @Override
    public PlatformEnum platform() {
        return PlatformEnum.GDT;
    }

    @Override
    public ImplementWayEnum origin() {
        return ImplementWayEnum.NATIVE;
    }
    // </editor-fold>

    // <editor-fold desc="广告原生容器 - 页面选择容器">
    private void intoView() {
        if (natContainer != null) {
            LogUtils.D("native into view...");
            if (intExpressADView == null) {
                return;
            }
            // Rendering is asynchronous; onRenderSuccess or onRenderFail decides whether the
            // container gets shown.
            intExpressADView.render();
            if (natContainer.getChildCount() > 0) {
                natContainer.removeAllViews();
            }
            natContainer.addView(intExpressADView);
            // Added after the ad view so the FrameLayout draws the button on top; removeAllViews
            // above detaches it from any earlier use.
            natContainer.addView(mCloseButton);
        }
    }

    private void refresh() {
        isClicked = true;
        // clickCount starts at 1 and close() resets it, so only the first click of each display
        // counts: 1 is first and becomes 2, and a second click sees 2 and is not first.
        boolean isFirstClick = clickCount <= 1;
        clickCount++;
        event(EventEnum.CLICK);
        load();
        // Supplement interstitials report the click but never REWARDED.
        if(!isSupplementInterTag){
            if (!isFirstClick) {
                return;
            }
            event(EventEnum.REWARDED);
        }
    }
    // </editor-fold>

    // <editor-fold desc="广告回调">
    private void destroyNativeAd() {
        if (intExpressADView != null) {
            intExpressADView.destroy();
            intExpressADView = null;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        LogUtils.D("onADLoaded:");
        event(EventEnum.LOAD_SUCCESS);
        // The previous view is released before it is replaced; if the list is empty the field
        // stays null and show() returns false.
        destroyNativeAd();
        if (list != null && list.size() > 0) {
            // 获取返回的NativeExpressADView
            intExpressADView  = list.get(0);

            // A click has already shown an ad, so the replacement is rendered into the open
            // container instead of waiting for show().
            if (isClicked) {
                // 当前处于点击后状态
                intoView();
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtils.E("onRenderFail");
        event(EventEnum.EXPOSURE_ERROR);
        // Closing also triggers a fresh load.
        close();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtils.D("onRenderSuccess");
        attachToWindow();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtils.D("onADExposure");
        event(EventEnum.EXPOSURE);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogUtils.D("onADClicked");
        refresh();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtils.D("onADClosed");
        // Only reported; the container is hidden only through close().
        event(EventEnum.CLOSE);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    // 广告请求出错
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E("onNoAD:" + adError.getErrorMsg() + "|" + adError.getErrorCode());
        event(EventEnum.LOAD_FAILED);
        // Stops a later successful load from being swapped in as if following a click.
        isClicked = false;
        retryCacheITAd(adError);
    }

    /**
     * 对部分错误码延迟重试广告请求加载
     */
    private void retryCacheITAd(final AdError adError) {
        if (mRetryTaskRunning) return;
        // retryCount 0 to 3 allows four scheduled retries; the fifth failure resets the count and
        // gives up, and the count is not cleared on success.
        if(retryCount > 3){
            retryCount = 0;
            return;
        }

        final long duration;
        // Codes not listed here return without a retry and without changing retryCount.
        switch (adError.getErrorCode()) {
            case 2002:
                duration = RETRY_DELAY_MILLS_INTERNAL_ERROR;
                break;

            case 3001:
            case 3003:
                duration = RETRY_DELAY_MILLS_NETWORK_ERROR;
                break;

            case 6000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
                duration = RETRY_DELAY_MILLS_AD_SERVER_ERROR;
                break;

            case 5007:
            case 5008:
                duration = RETRY_DELAY_MILLS_AD_NOT_FULL;
                break;

            case 5009:
                // 3,660,000 ms is 61 minutes.
                duration = 3660000L;
                break;

            default:
                return;
        }

        // The flag is cleared only after the delayed load() call, so no other retry can be posted
        // while this one waits.
        mRetryTaskRunning = true;
        LogUtils.D("retry cache ad after" + duration + " millis.");
        getHANDLER().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
                mRetryTaskRunning = false;
            }
        }, duration);
        retryCount++;
    }
    // </editor-fold>

    @Override
    public void exposureCD(int s) {

    }

    @Override
    public void btCountdown(int s) {
        // Values of 1 or less are ignored and the previous count stays.
        if(s > 1){
            mCount = s;
        }
    }

    @Override
    public void btExposureDelay(int s){
        mDelayShowCount = s;
    }

    @Override
    public void promoExposureTime(int millis) {

    }

}
