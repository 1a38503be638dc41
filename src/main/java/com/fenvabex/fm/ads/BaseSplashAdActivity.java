/*
 * A splash activity base. On creation it publishes the subclass's default ad params as the global
 * params, then hands control to the subclass's own no-argument onCreate. Later, next() opens the
 * game activity named in manifest meta-data and finishes the splash. Subclasses build the params,
 * set the orientation and call next() when the splash is done.
 */
package com.fenvabex.fm.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.MetaDataUtils;

/**
 * The splash: hands its default params to AdManager, then opens the game's activity (manifest
 * meta-data FENVABEX_GAME_ACTIVITY) once.
 */
public abstract class BaseSplashAdActivity extends Activity {
    /**
     * Set by the first next() call, so later calls return at once and the game activity is started
     * only once.
     */
    private boolean nextCalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.setDefaultParams(buildDefaultParam());
        onCreate();
    }

    protected abstract AdParamInfo buildDefaultParam();

    protected abstract void onCreate();

    protected abstract void configScreenOrientation();

    protected void setContentView() {
        FrameLayout view = new FrameLayout(this);
        view.setBackgroundColor(Color.rgb(32, 96, 160));
        setContentView(view);
    }

    protected void next() {
        if (nextCalled) return;
        nextCalled = true;
        String game = MetaDataUtils.getValueCaseToString("FENVABEX_GAME_ACTIVITY");
        LogUtils.D("splash next: " + game);
        startActivity(new Intent().setComponent(new ComponentName(this, game)));
        finish();
    }
}
