/*
 * Static bridge between the game and the channel. init() must run first, with the game's activity,
 * because every other entry point uses the objects it creates. It starts the ad executor, the
 * purchase helper with a callback that records IAP success and passes results to the game, and the
 * account helper, then registers the JNI channel handler. Ad calls go to the executor; purchase,
 * sign-in and update calls go to the helpers, and their activity results come back through
 * onActivityResult.
 */
package wj.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenvabex.ads.gdt.GDTExecutor;
import com.fenvabex.jni.JNICNChannelHandler;
import com.fenvabex.libpromo.FenvabexPromo;
import com.fenvabex.utils.LogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;

import java.util.HashMap;
import java.util.Map;

import wj.utils.listener.IPayCallBack;
import wj.utils.support.Constants;
import wj.utils.support.HmsIAP;
import wj.utils.support.HmsID;
import wj.utils.support.IapRequestHelper;

/**
 * The bridge between the game and this channel's code: the game calls the static entry points,
 * and the results go back to it through {@link WJUtilsInterface}.
 */
public class WJUtils {
    /**
     * Held statically after init; it is also the activity whose promo isMoreGameAvailable checks.
     */
    private static Activity sActivity;
    private static WJUtilsInterface sGame;
    private static GDTExecutor sExecutor;
    private static HmsIAP sHmsIAP;
    private static HmsID sHmsID;

    public static void init(Activity activity, final WJUtilsInterface game) {
        sActivity = activity;
        sGame = game;

        sExecutor = new GDTExecutor(activity);
        // onCreate installs the default params and creates the ads, so it must run before any ad
        // call below.
        sExecutor.onCreate();

        sHmsIAP = new HmsIAP(activity, activity);
        sHmsIAP.setPayCallBack(new IPayCallBack() {
            @Override
            public void paySuccess(String productId) {
                // The success callbacks record the purchase in IAPState before telling the game;
                // the failure callbacks pass only the return code on.
                IAPState.iapSuccess();
                game.paySuccess(productId);
            }

            @Override
            public void payFailed(int returnCode) {
                game.payFailed(returnCode);
            }

            @Override
            public void checkPaySuccess(String productId) {
                IAPState.iapSuccess();
                game.checkPaySuccess(productId);
            }

            @Override
            public void checkPayFailed(int returnCode) {
                game.checkPayFailed(returnCode);
            }
        });
        IapRequestHelper.initIap(activity, sHmsIAP, game);

        sHmsID = new HmsID(activity);
        sHmsID.setLoginCallback(game);

        // Registered last, so the JNI handler exists only once the ad and payment objects are in
        // place.
        JNICNChannelHandler.register(new HWJNIChannelHandler());
    }

    // <editor-fold desc="ads">
    public static void showInter() {
        sExecutor.showInter();
    }

    public static void showBanner(String param) {
        sExecutor.showBanner(param);
    }

    public static void hideBanner() {
        sExecutor.hideBanner();
    }

    public static String bannerIsShown() {
        return sExecutor.bannerIsShown();
    }

    public static String getBannerWH() {
        return sExecutor.getBannerWH();
    }

    public static void showRewarded() {
        sExecutor.showRewarded();
    }

    public static String rewardedIsLoaded() {
        return sExecutor.rewardedIsLoaded();
    }

    public static void removeAllAd() {
        sExecutor.removeAllAd();
    }

    public static boolean isMoreGameAvailable() {
        // False before init; otherwise true only while a loaded promo game waits to be shown. The
        // call also creates the activity's promo object if it is missing.
        return sActivity != null && FenvabexPromo.promoInter(sActivity).isLoaded();
    }

    public static void call_cpp_back(int type, String value, int code) {
        // Dropped silently before init, when no game is set.
        if (sGame != null) {
            sGame.call_cpp_back(type, value, code);
        }
    }
    // </editor-fold>

    // <editor-fold desc="Huawei purchase, account, update">
    public static void pay(String extReserved, String productName, String amount) {
        // The three values go to the purchase helper as one map under these exact keys.
        Map<String, Object> params = new HashMap<>();
        params.put("extReserved", extReserved);
        params.put("productName", productName);
        params.put("amount", amount);
        sHmsIAP.pay(params);
    }

    public static void signIn() {
        sHmsID.signIn();
    }

    public static void signOut() {
        sHmsID.signOut();
    }

    public static void checkUpdate() {
        sHmsID.checkUpdate();
    }

    /**
     * The game's activity hands every result here: the pay page (4001) and the sign-in page (1002).
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than the two handled here are ignored.
        if (requestCode == Constants.REQ_CODE_BUYWITHPRICE) {
            BuyResultInfo info = Iap.getIapClient(sActivity).getBuyResultInfoFromIntent(data);
            LogUtils.D("pay result: " + info.getReturnCode());
            // Return code 0 is success: the purchase data goes to the helper's success path, then
            // the purchase is consumed with its signature.
            if (info.getReturnCode() == 0) {
                sHmsIAP.paySuccess(info.getInAppPurchaseData());
                IapRequestHelper.consumePurchase(sActivity, info.getInAppPurchaseData(), info.getInAppDataSignature());
            } else {
                // Any other code goes to the failure path unchanged.
                sHmsIAP.payFailed(info.getReturnCode());
            }
        } else if (requestCode == Constants.REQUEST_SIGN_IN_LOGIN) {
            // The sign-in outcome arrives later through the task's listeners, not as a return
            // value.
            HuaweiIdSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(new OnSuccessListener<SignInHuaweiId>() {
                        @Override
                        public void onSuccess(SignInHuaweiId account) {
                            sGame.onLoginSuccess();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failure that is not an ApiException is reported with code -1.
                            int code = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
                            sGame.onLoginFailed(code);
                        }
                    });
        }
    }
    // </editor-fold>
}
