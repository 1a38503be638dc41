/*
 * Drives the ad code through WJUtils' static calls inside a Robolectric GameActivity, advancing
 * the main looper with idle() to play out countdowns, cooldowns, retries and refreshes. What is on
 * screen is read from the view tree, where shownAd finds a native ad by its "AD <posId>" text, and
 * what the game was told comes from GameActivity's log through told(). GDTAdSdk.failLoads is used
 * to make ad loads fail with a given code, 0 letting them succeed, and hoursAfterBuild moves the
 * clock relative to the build time that gates the rewarded video. That SDK and clock state is
 * static, so setUp resets it before each test.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.utils.GameHarness.closeButtonOf;
import static wj.utils.GameHarness.find;
import static wj.utils.GameHarness.hoursAfterBuild;
import static wj.utils.GameHarness.idle;
import static wj.utils.GameHarness.shownAd;
import static wj.utils.GameHarness.shownText;
import static wj.utils.GameHarness.startGame;
import static wj.utils.GameHarness.told;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.ads.gdt.GDTIds;
import com.fenvabex.ads.gdt.GDTNatInterAd;
import com.fenvabex.jni.JNICNChannelHandler;
import com.fenvabex.utils.ConvertUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The log lines GameActivity writes for the rewarded flow's start, reward and close, in the
     * order told() returns them.
     */
    private static final String START = "call_cpp_back 0 3 54";
    private static final String REWARD = "call_cpp_back 0 3 53";
    private static final String CLOSE = "call_cpp_back 0 3 55";
    /**
     * 31 minutes in ms (1,860,000); idling this long is how the rewarded tests reach the state
     * where no video is available.
     */
    private static final long VIDEO_EXPIRED = 31 * 60 * 1000;

    @Before
    public void setUp() {
        // Puts the clock at the build time, so a test that needs a build older than 48 hours must
        // call hoursAfterBuild before startGame.
        GameHarness.resetStandIns();
    }

    // job 2
    @Test
    public void interstitialShowsTheNativeAdWithACountdownClose() {
        GameActivity game = startGame();
        WJUtils.showInter();
        // startGame already idled 100 ms; these 100 ms let the show request reach the view tree.
        idle(100);
        NativeExpressADView ad = shownAd(game, GDTIds.NAT_INTER);
        assertNotNull(ad);
        // The close control is the view laid right after the ad in the same container.
        TextView close = closeButtonOf(ad);
        assertTrue(close.isShown());
        // During the countdown the button is visible but not clickable and shows non-empty text.
        assertFalse("counting down", close.isClickable());
        assertNotEquals("", close.getText().toString());

        // At 700 ms after showInter the countdown is over: clickable and blank. showAndCloseInter
        // waits the same 700 ms for that reason.
        idle(600);
        assertTrue(close.isClickable());
        assertEquals("", close.getText().toString());
        close.performClick();
        idle(100);
        assertNull(shownAd(game, GDTIds.NAT_INTER));
    }

    @Test
    public void interstitialCooldownAndPromoEveryFourthCall() {
        GameActivity game = startGame();
        // Call 1: shown, then closed about 800 ms after it was requested.
        showAndCloseInter(game);

        // Call 2, under a second after call 1, is refused; refused calls still count toward the
        // fourth-call promotion.
        WJUtils.showInter();
        idle(100);
        assertNull("refused within 15 s", shownAd(game, GDTIds.NAT_INTER));
        // About 15.9 s after call 1 the cooldown has passed, so call 3 shows the ad again.
        idle(15_000);
        showAndCloseInter(game);

        // Call 4 shows the promotion text instead of the native interstitial.
        WJUtils.showInter();
        idle(100);
        assertNull(shownAd(game, GDTIds.NAT_INTER));
        TextView promo = shownText(game, "Promo Game One");
        assertNotNull("the 4th call shows the promotion", promo);

        promo.performClick();
        idle(100);
        assertEquals("market://details?id=com.fenvabex.promo.one",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertNull("closed after the click", shownText(game, "Promo Game One"));
        // The promotion closes on the click, and its dismissal brings up the separate supplement
        // ad position.
        assertNotNull("its dismissal shows the supplement ad", shownAd(game, GDTIds.SUPPLEMENT_PROMO));
    }

    @Test
    public void nativeAdRetriesListedErrorsUpToFourTimes() {
        // Only the load made during startGame fails, with 3003; later loads succeed, so an ad can
        // only appear through a retry inside the 10 s.
        GDTAdSdk.failLoads(3003);
        GameActivity game = startGame();
        GDTAdSdk.failLoads(0);
        idle(10_000);
        WJUtils.showInter();
        idle(100);
        assertNotNull("3003 is retried after 10 s", shownAd(game, GDTIds.NAT_INTER));
    }

    @Test
    public void nativeAdRetryStopsAfterFourAndForUnlistedErrors() {
        // 45 s at 5004 is taken to cover the start's load and its four retries, all failing.
        GDTAdSdk.failLoads(5004);
        GameActivity game = startGame();
        idle(45_000);
        GDTAdSdk.failLoads(0);
        // Loads succeed again, yet two more minutes bring no ad: no fifth retry is pending.
        idle(120_000);
        WJUtils.showInter();
        idle(100);
        assertNull("the fifth failure is not retried", shownAd(game, GDTIds.NAT_INTER));

        // A second game starts; 4001 is not a retried code, so even two hours later nothing has
        // loaded.
        GDTAdSdk.failLoads(4001);
        game = startGame();
        GDTAdSdk.failLoads(0);
        idle(2 * 3600 * 1000);
        WJUtils.showInter();
        idle(100);
        assertNull("an unlisted error is not retried", shownAd(game, GDTIds.NAT_INTER));
    }

    // job 3
    @Test
    public void bannerShowsAtTheGivenEdgeAndHides() {
        GameActivity game = startGame();
        assertEquals("N", WJUtils.bannerIsShown());
        // The third field picks the edge: -1 aligns the banner's container to the parent's top, 1
        // to the bottom.
        WJUtils.showBanner("0,0,-1");
        idle(100);
        assertEquals("Y", WJUtils.bannerIsShown());
        View container = (View) find(game, UnifiedBannerView.class).getParent();
        assertEquals(RelativeLayout.TRUE, rule(container, RelativeLayout.ALIGN_PARENT_TOP));
        assertTrue(container.getHeight() > 0);
        // While shown, the size reads "{100,h}" with h the container's pixel height.
        assertEquals("{100," + container.getHeight() + "}", WJUtils.getBannerWH());

        // No idle: moving an already shown banner takes effect within the call.
        WJUtils.showBanner("0,0,1");
        assertEquals(RelativeLayout.TRUE, rule(container, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The top rule is removed, not just joined by the bottom one; with both set RelativeLayout
        // would stretch the container between the edges.
        assertEquals(0, rule(container, RelativeLayout.ALIGN_PARENT_TOP));

        WJUtils.hideBanner();
        assertEquals("N", WJUtils.bannerIsShown());
        // Hidden, the width reads 0 and the height 60 dp converted to pixels.
        assertEquals("{0," + ConvertUtils.dip2px(60) + "}", WJUtils.getBannerWH());
    }

    @Test
    public void bannerClosedByTheUserWaitsItsIntervalAndANotLoadedOneTheNextRefresh() {
        GameActivity game = startGame();
        WJUtils.showBanner("0,0,1");
        idle(100);
        ((android.view.ViewGroup) find(game, UnifiedBannerView.class)).getChildAt(1).performClick();
        idle(100);
        WJUtils.showBanner("0,0,1");
        // Right after the user's close, showBanner leaves the banner hidden.
        assertEquals("closed by the user", "N", WJUtils.bannerIsShown());
        idle(10_000);
        WJUtils.showBanner("0,0,1");
        assertEquals("N", WJUtils.bannerIsShown());
        // 10 s after the close it is still refused; at 15 s it shows again, with no idle needed.
        idle(5_000);
        WJUtils.showBanner("0,0,1");
        assertEquals("15 s after the close", "Y", WJUtils.bannerIsShown());
        WJUtils.showInter();
        idle(100);
        // The interstitial still shows here, so showing the banner did not start the
        // interstitial's cooldown.
        assertNotNull("the banner leaves the interstitial's cooldown alone", shownAd(game, GDTIds.NAT_INTER));
        WJUtils.hideBanner();

        GDTAdSdk.failLoads(5004);
        // Within these 30 s a banner refresh runs and fails with 5004, leaving no loaded banner,
        // so showBanner shows nothing.
        idle(30_000);
        WJUtils.showBanner("0,0,1");
        assertEquals("the refresh failed", "N", WJUtils.bannerIsShown());

        GDTAdSdk.failLoads(0);
        // The next refresh succeeds, and after 100 ms the banner is shown again.
        idle(30_000);
        WJUtils.showBanner("0,0,1");
        idle(100);
        assertEquals("Y", WJUtils.bannerIsShown());
    }

    // job 4
    @Test
    public void rewardsComeWithoutAnAdUntilTheBuildIs48HoursOldThenFromTheVideo() {
        // 47.9 h is 172,440,000 ms after the build: below the 48 h line, so the reward is paid at
        // once with no ad and rewardedIsLoaded reports "1".
        hoursAfterBuild(47.9);
        GameActivity game = startGame();
        assertEquals("1", WJUtils.rewardedIsLoaded());
        WJUtils.showRewarded();
        idle(100);
        assertEquals(Arrays.asList(START, REWARD, CLOSE), told());

        // At exactly 48 h (172,800,000 ms) the video path is taken: START at once, REWARD and
        // CLOSE only once the video has run within the 15 s waited.
        hoursAfterBuild(48);
        WJUtils.showRewarded();
        idle(100);
        assertEquals(Arrays.asList(START, REWARD, CLOSE, START), told());
        idle(15_000);
        assertEquals(Arrays.asList(START, REWARD, CLOSE, START, REWARD, CLOSE), told());
        assertNotNull("the supplement ad follows the video", shownAd(game, GDTIds.SUPPLEMENT_REWARD_VIDEO));
    }

    @Test
    public void withoutAVideoTheRewardedNativeAdPaysOnTheFirstClickAfterAClose() {
        hoursAfterBuild(49);
        GameActivity game = startGame();
        // Waiting 31 minutes leaves no video, so showRewarded falls back to the rewarded native ad
        // and toasts "click the ad to get the reward".
        idle(VIDEO_EXPIRED);
        WJUtils.showRewarded();
        idle(100);
        assertEquals("点击广告即可获得奖励", ShadowToast.getTextOfLatestToast());
        NativeExpressADView ad = shownAd(game, GDTIds.REWARDED_NATIVE_INTER);
        // 100 + 5000 ms: still counting down; by 5700 ms the close is clickable.
        idle(5000);
        assertFalse("5 s close countdown", closeButtonOf(ad).isClickable());
        idle(600);
        assertTrue(closeButtonOf(ad).isClickable());

        ad.performClick();
        idle(100);
        // After the first click the ad is shown again; its second click pays nothing more.
        shownAd(game, GDTIds.REWARDED_NATIVE_INTER).performClick();
        idle(100);
        assertEquals("one reward for two clicks", Arrays.asList(START, REWARD), told());

        // Closing sends CLOSE and arms a fresh reward, which the first click of the next showing
        // pays.
        closeButtonOf(shownAd(game, GDTIds.REWARDED_NATIVE_INTER)).performClick();
        idle(VIDEO_EXPIRED);
        WJUtils.showRewarded();
        idle(100);
        shownAd(game, GDTIds.REWARDED_NATIVE_INTER).performClick();
        idle(100);
        assertEquals(Arrays.asList(START, REWARD, CLOSE, START, REWARD), told());
    }

    @Test
    public void interstitialClicksGiveNoReward() {
        GameActivity game = startGame();
        WJUtils.showInter();
        idle(100);
        shownAd(game, GDTIds.NAT_INTER).performClick();
        idle(100);
        // A click reloads the interstitial and shows it at once, but sends nothing to the game.
        assertNotNull("reloaded and shown at once", shownAd(game, GDTIds.NAT_INTER));
        assertEquals(Collections.emptyList(), told());
    }

    @Test
    public void withAnExposureDelayOnlyTheLoadAfterAClickShowsItself() {
        GameActivity game = startGame();
        GDTNatInterAd inter = new GDTNatInterAd(game, false);
        inter.setAppId(GDTIds.APPID);
        inter.setPosId(GDTIds.NAT_INTER);
        // With btExposureDelay(1) set, the load that follows a click shows itself, while the load
        // after close() waits for show().
        inter.btExposureDelay(1);
        inter.onCreate();
        idle(100);
        inter.show();
        idle(100);
        shownAd(game, GDTIds.NAT_INTER).performClick();
        idle(100);
        assertNotNull("reloaded and shown at once", shownAd(game, GDTIds.NAT_INTER));
        inter.close();
        idle(100);
        assertNull("the load after the close waits for show()", shownAd(game, GDTIds.NAT_INTER));
    }

    @Test
    public void withNothingLoadedOnlyAToastShows() {
        // 4001 is not retried, so nothing loads; 49 h rules out the no-ad reward, and
        // rewardedIsLoaded reads "0".
        GDTAdSdk.failLoads(4001);
        hoursAfterBuild(49);
        startGame();
        assertEquals("0", WJUtils.rewardedIsLoaded());
        WJUtils.showRewarded();
        idle(100);
        // With a network but no ad, only a "fetching" toast shows.
        assertEquals("正在获取...", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the toast is a network-error one, checked without idling because
        // it appears within the call.
        shadowOf(cm).setActiveNetworkInfo(null);
        WJUtils.showRewarded();
        assertEquals("网络错误，请连接网络后重试。", ShadowToast.getTextOfLatestToast());
        // Neither case tells the game anything.
        assertEquals(Collections.emptyList(), told());
    }

    // job 5
    @Test
    public void removeAllAdDestroysEveryAd() {
        hoursAfterBuild(49);
        GameActivity game = startGame();
        WJUtils.showBanner("0,0,1");
        idle(100);
        WJUtils.removeAllAd();
        assertEquals("N", WJUtils.bannerIsShown());
        // Unlike hideBanner, which reports a 60 dp height, removal reports "{0,0}".
        assertEquals("{0,0}", WJUtils.getBannerWH());
        assertEquals("0", WJUtils.rewardedIsLoaded());

        WJUtils.showInter();
        WJUtils.showBanner("0,0,1");
        WJUtils.showRewarded();
        // After removal every show call is ignored, even after a minute of refreshes and retries.
        idle(60_000);
        assertNull(shownAd(game, GDTIds.NAT_INTER));
        assertEquals(0, find(game, UnifiedBannerView.class).getChildCount());
        assertEquals(Collections.emptyList(), told());
    }

    // job 6
    @Test
    public void channelSwitchesAnswerTheGame() {
        GameActivity game = startGame();
        JNICNChannelHandler handler = JNICNChannelHandler.getInstance();
        assertEquals("Y", handler.enableMoreGameButton());
        assertEquals("Y", handler.enableCDKEYButton());
        assertEquals("Y", handler.enableCandyReadButton());
        assertEquals("Y", handler.enableItemGetfree());
        // Five of the six switches answer "Y"; enableSceneGetfree answers "N".
        assertEquals("N", handler.enableSceneGetfree());
        assertEquals("Y", handler.supportIAP());

        // The four calls run without idling; as in the cooldown test, refused calls count, and the
        // fourth shows the promotion, turning the more-games button off.
        for (int i = 0; i < 4; i++) WJUtils.showInter();
        assertEquals("the promotion's game was shown", "N", handler.enableMoreGameButton());
        // The promotion's "Close" text dismisses it before the next round.
        shownText(game, "Close").performClick();
        for (int i = 0; i < 4; i++) WJUtils.showInter();
        // The eighth call moves on to the next promoted game and the button reads "Y" again.
        assertEquals("the 8th call loads the next game", "Y", handler.enableMoreGameButton());
    }

    /** Shows the native interstitial and closes it once its close button can be tapped. */
    private static void showAndCloseInter(GameActivity game) {
        WJUtils.showInter();
        // 700 ms is when the close countdown has ended, as the first test shows.
        idle(700);
        closeButtonOf(shownAd(game, GDTIds.NAT_INTER)).performClick();
        idle(100);
    }

    /**
     * Reads one entry of the container's RelativeLayout rule array: RelativeLayout.TRUE (-1) when
     * the rule is set, 0 when it is not.
     */
    private static int rule(View container, int verb) {
        return ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[verb];
    }
}
