/*
 * Checks the HMS purchase, purchase redelivery, sign-in and update-check flows, entered through
 * WJUtils' static calls on a Robolectric GameActivity. Pages the code starts for a result are read
 * from the activity's shadow and answered with receiveResult, using results built by the Iap and
 * HuaweiIdSignIn test classes, whose static setters choose the return codes before startGame. What
 * the game was told is read with told() as "method argument" lines, such as "paySuccess gems_100",
 * so the expected lists pin both the callbacks and their order. setUp resets that static state and
 * the clock before each test.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.utils.GameHarness.idle;
import static wj.utils.GameHarness.startGame;
import static wj.utils.GameHarness.told;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.iap.json.Iap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import host.game.GameActivity;
import wj.utils.support.Constants;
import wj.utils.support.HmsIAP;

@RunWith(RobolectricTestRunner.class)
public class HmsTest {
    /**
     * The product JSON passed to pay; its productId is what paySuccess and checkPaySuccess report.
     */
    private static final String GEMS = "{\"productId\":\"gems_100\"}";

    @Before
    public void setUp() {
        GameHarness.resetStandIns();
    }

    /**
     * Returns the next activity started for a result after a pay request, or null; depending on
     * the billing state it is the pay page or the sign-in resolution.
     */
    private static ShadowActivity.IntentForResult pay(GameActivity game) {
        WJUtils.pay(GEMS, "100 gems", "6.00");
        idle(100);
        return shadowOf(game).getNextStartedActivityForResult();
    }

    // job 7
    @Test
    public void paidPurchaseIsDeliveredConsumedAndSkipsTheNextSplashAd() {
        GameActivity game = startGame();
        ShadowActivity.IntentForResult page = pay(game);
        assertEquals(Constants.REQ_CODE_BUYWITHPRICE, page.requestCode);
        // A paid result for the same intent is delivered back to the game as the pay page's
        // answer.
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK, Iap.paidResultOf(page.intent));
        idle(100);
        assertEquals(Collections.singletonList("paySuccess gems_100"), told());
        // The purchase is also consumed, so nothing is left for redelivery at the next start.
        assertEquals(0, Iap.unconsumedCount());

        // The recorded purchase makes a new splash open the game at once, with no idling and no
        // splash ad.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelledPayPageTellsTheGamePayFailed() {
        GameActivity game = startGame();
        ShadowActivity.IntentForResult page = pay(game);
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        idle(100);
        // A cancelled page reaches the game as payFailed with code 60000, and no purchase is
        // recorded.
        assertEquals(Collections.singletonList("payFailed 60000"), told());
        assertFalse(IAPState.isIapSuccess());
    }

    // job 8
    @Test
    public void unconsumedPurchaseIsRedeliveredAtStart() {
        // Two unconsumed purchases of the same product give two checkPaySuccess calls at start,
        // not one; both are consumed and the purchase is recorded.
        Iap.addUnconsumedPurchase(GEMS);
        Iap.addUnconsumedPurchase(GEMS);
        startGame();
        assertEquals(Arrays.asList("checkPaySuccess gems_100", "checkPaySuccess gems_100"), told());
        assertEquals(0, Iap.unconsumedCount());
        assertTrue(IAPState.isIapSuccess());
    }

    @Test
    public void failingPurchaseQueryTellsTheGameCheckPayFailed() {
        // The query's return code reaches checkPayFailed unchanged.
        Iap.setQueryReturnCode(60001);
        startGame();
        assertEquals(Collections.singletonList("checkPayFailed 60001"), told());
    }

    @Test
    public void notSignedInToBillingStartsTheSignInResolution() {
        Iap.setBillingReturnCode(60050);
        GameActivity game = startGame();
        // With billing answering 60050, the start opens the sign-in resolution page, and so does a
        // later pay request instead of the pay page; the game is told nothing.
        assertEquals(Constants.REQ_CODE_NOT_LOGIN, shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertEquals(Constants.REQ_CODE_NOT_LOGIN, pay(game).requestCode);
        assertEquals(Collections.emptyList(), told());
    }

    @Test
    public void purchaseStateParsingAndAPayWithoutCallback() {
        GameActivity game = startGame();
        HmsIAP iap = new HmsIAP(game, game);
        // parsePurchaseState returns the JSON's purchaseState field, and -1 when the text is not
        // JSON.
        assertEquals(0, iap.parsePurchaseState("{\"purchaseState\":0}"));
        assertEquals(1, iap.parsePurchaseState("{\"purchaseState\":1}"));
        assertEquals(-1, iap.parsePurchaseState("not json"));

        // An HmsIAP built directly has no pay callback set, and its pay starts no page.
        iap.pay(new HashMap<>());
        idle(100);
        assertNull("no pay page without a pay callback", shadowOf(game).getNextStartedActivityForResult());
    }

    // job 9
    @Test
    public void silentSignInFailureOpensTheSignInPage() {
        GameActivity game = startGame();
        WJUtils.signIn();
        idle(100);
        ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
        // The default silent sign-in fails with 2001, which is told to the game before the sign-in
        // page opens.
        assertEquals(Constants.REQUEST_SIGN_IN_LOGIN, page.requestCode);
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK, HuaweiIdSignIn.accountResult("Player"));
        idle(100);
        WJUtils.signOut();
        idle(100);
        // Expected order: the silent failure, the page's success, then the sign-out.
        assertEquals(Arrays.asList("onLoginFailed 2001", "onLoginSuccess", "onLogOutSuccess"), told());
    }

    @Test
    public void signInBranches() {
        GameActivity game = startGame();
        HuaweiIdSignIn.setSilentSignInFailure(2002);
        WJUtils.signIn();
        idle(100);
        ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_SIGN_IN_LOGIN, page.requestCode);
        // A cancelled sign-in page is reported as onLoginFailed 2012.
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        idle(100);

        HuaweiIdSignIn.setSilentSignInFailure(2005);
        WJUtils.signIn();
        idle(100);
        // A 2005 silent failure is reported as is and opens no page, unlike 2001 and 2002.
        assertNull("other codes open no page", shadowOf(game).getNextStartedActivityForResult());

        // With an account already signed in, signIn reports success without any page.
        HuaweiIdSignIn.signInAccount("Player");
        WJUtils.signIn();
        idle(100);
        assertEquals(Arrays.asList("onLoginFailed 2002", "onLoginFailed 2012", "onLoginFailed 2005", "onLoginSuccess"), told());
    }

    // job 10
    @Test
    public void updateDialogShowsOnlyWhenAnUpdateIsOffered() {
        startGame();
        WJUtils.checkUpdate();
        idle(100);
        // With no update offered, checkUpdate shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        JosApps.offerUpdate("2.0");
        WJUtils.checkUpdate();
        idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
