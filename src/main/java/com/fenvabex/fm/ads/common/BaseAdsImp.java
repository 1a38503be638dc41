/*
 * Shared base of every ad object: it keeps the ad's ids, its loaded and reward flags and its
 * listeners, and turns each reported event into a state change plus a call to every listener.
 * Subclasses report through event(). The base adds full-screen views over the activity's content
 * and keeps one shared RelativeLayout layer for smaller ads. onDestroy stops this ad's timers and
 * posted tasks and removes its shown view.
 */
package com.fenvabex.fm.ads.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.utils.AdTimerUtils;
import com.fenvabex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every ad: its ids, its listeners and its loaded state, and the views it lays over the
 * host activity.
 */
public abstract class BaseAdsImp implements IBehavior {
    private static final String ROOT_TAG = "fenvabex_ads_root";
    /**
     * The position string ("x,y,edge") the game gave with its last showBanner call.
     */
    private static String sParam;

    private final Activity hostActivity;
    /**
     * Main-looper handler for this ad's posted work; onDestroy clears every callback and message
     * on it.
     */
    private final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final List<IEventListener> listeners = new ArrayList<>();
    private String appId;
    private String posId;
    private boolean adLoaded;
    private boolean rewardAd;
    private View displayedView;

    public BaseAdsImp(Activity activity) {
        this.hostActivity = activity;
    }

    public static void setParam(String param) {
        sParam = param;
    }

    public String param() {
        return sParam;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public void setRewardAd(boolean rewardAd) {
        this.rewardAd = rewardAd;
    }

    public void addAdEventListener(IEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    public void onCreate() {
        LogUtils.D(getClass().getSimpleName() + " onCreate, posId " + posId);
    }

    @Override
    public void onDestroy() {
        // This ad object is the timer tag, so only the timer started with this same object is
        // cancelled.
        AdTimerUtils.cancelByTag(this);
        HANDLER.removeCallbacksAndMessages(null);
        closeAdByDisplayer();
    }

    @Override
    public void close() {
        closeAdByDisplayer();
        event(EventEnum.CLOSE);
    }

    protected void event(EventEnum eventEnum) {
        // LOAD_SUCCESS sets the loaded flag and LOAD_FAILED or DESTROY clears it before any
        // listener is told, so isAdLoaded() already agrees inside the callbacks. REWARDED from an
        // ad not marked as a reward ad is dropped and no listener hears it.
        if (eventEnum == EventEnum.LOAD_SUCCESS) {
            adLoaded = true;
        } else if (eventEnum == EventEnum.LOAD_FAILED || eventEnum == EventEnum.DESTROY) {
            adLoaded = false;
        } else if (eventEnum == EventEnum.REWARDED && !rewardAd) {
            return;
        }
        // Iterates a copy, so a listener may add listeners while being told without a
        // ConcurrentModificationException.
        for (IEventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(this, eventEnum);
        }
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public Handler getHANDLER() {
        return HANDLER;
    }

    private ViewGroup content() {
        return hostActivity.findViewById(android.R.id.content);
    }

    /**
     * One RelativeLayout, laid over the activity's content, that all ads of the activity share.
     */
    public ViewGroup getRootViewGroup() {
        ViewGroup content = content();
        // Found by its tag, so every ad of the same activity reuses the first layer made instead
        // of stacking new ones.
        View root = content.findViewWithTag(ROOT_TAG);
        if (root == null) {
            root = new RelativeLayout(hostActivity);
            root.setTag(ROOT_TAG);
            content.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return (ViewGroup) root;
    }

    /**
     * Puts a full-screen ad view over the activity; a view already shown is brought to the front.
     */
    public void showAdByDisplayer(View view) {
        ViewGroup content = content();
        // A view already in content is only restacked. Otherwise it is first detached from any old
        // parent, because addView throws for a view that still has one.
        if (view.getParent() == content) {
            view.bringToFront();
        } else {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        displayedView = view;
    }

    public void closeAdByDisplayer() {
        // Only the view last passed to showAdByDisplayer is removed; the reference is cleared
        // either way.
        if (displayedView != null && displayedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) displayedView.getParent()).removeView(displayedView);
        }
        displayedView = null;
    }

    /**
     * The default ad width in px: the screen's shorter side.
     */
    public int getDefaultWidth() {
        DisplayMetrics dm = hostActivity.getResources().getDisplayMetrics();
        // A 1080x1920 portrait screen and a 1920x1080 landscape screen both give 1080.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
