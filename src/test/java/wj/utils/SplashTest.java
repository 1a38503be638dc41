/*
 * Launches SplashActivity from the package's launch intent, steps the main looper and checks which
 * activity it starts next and what the splash ad logged. The three tests cover the splash ad
 * playing before the game, a recorded purchase skipping the ad, and a failed ad load moving
 * straight on. The splash ad's progress is read from any log message containing onADPresent or
 * onADDismissed.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Kept so the test can check that the splash finishes after handing over.
     */
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() {
        GameHarness.resetStandIns();
    }

    private void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent is used so the splash receives the same intent Android would
        // give it.
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    private Intent nextStarted() {
        // Each call removes one recorded start, so a later null proves no second start happened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void noPurchaseShowsTheSplashAdThenOpensTheGame() {
        launch();
        // At 400 ms nothing has started, since the ad parameters are read only after 500 ms.
        GameHarness.idle(400);
        assertNull("the ad params are read after 500 ms", nextStarted());
        GameHarness.idle(1000);
        assertTrue(logged("onADPresent"));
        assertNull("the game waits for the splash ad", nextStarted());

        // After 6400 ms in all the ad has been dismissed, the game started and the splash is
        // finishing.
        GameHarness.idle(5000);
        assertTrue(logged("onADDismissed"));
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertNull("the game opens once", nextStarted());
    }

    @Test
    public void recordedPurchaseGoesStraightToTheGame() {
        // The recorded purchase sends the splash to the game within setup, with no idle; six
        // seconds on no ad was presented.
        IAPState.iapSuccess();
        launch();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        GameHarness.idle(6000);
        assertTrue(!logged("onADPresent"));
    }

    @Test
    public void splashAdFailureGoesOn() {
        GDTAdSdk.failLoads(5004);
        launch();
        // A failed ad load still moves on, reaching the game by 600 ms.
        GameHarness.idle(600);
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matches any tag, and any message containing the text.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
