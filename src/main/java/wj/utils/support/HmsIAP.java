/*
 * Wraps purchase actions for one activity and passes results to an IPayCallBack. pay() and
 * getOrderDetail() delegate to the static IapRequestHelper, which parses purchase records with
 * parsePurchaseState and reports back through checkPaySuccess and checkPayFailed. setPayCallBack
 * must be called first, because pay() does nothing without it.
 */
package wj.utils.support;

import android.app.Activity;
import android.content.Context;

import com.fenvabex.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wj.utils.listener.IPayCallBack;

public class HmsIAP {
    private Activity mActivity;
    private Context mContext;
    private IPayCallBack payCallBack;

    public void setPayCallBack(IPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public HmsIAP(Context mContext, Activity mActivity) {
        // The application context is used for purchase queries, while the activity is kept
        // separately for the payment screen that needs one.
        this.mContext = mContext.getApplicationContext();
        this.mActivity = mActivity;
    }

    /**
     * 价格下单
     */
    public void pay(Map<String, Object> params) {
        if (payCallBack == null) {
            LogUtils.E("error don't open IAP services");
            return;
        }

        // 发起购买请求
        IapRequestHelper.buyWithPrice(mActivity, params);
    }

    /**
     * 查询商品购买记录
     */
    public void getOrderDetail() {
        IapRequestHelper.getPurchase(mContext, Constants.PRODUCT_TYPE_CONSUMABLE);
    }

    /**
     * Reads the productId field, parses that string as JSON in its own right and returns its inner
     * productId; malformed JSON at either step leaves null.
     */
    private String parseJExtReservedJson(String inAppPurchaseData) {
        String productId = null;
        try {
            JSONObject inAppPurchaseDataJson =
                    new JSONObject(inAppPurchaseData);
            String jExtReserved = inAppPurchaseDataJson.optString("productId");
            JSONObject jExtReservedJson = new JSONObject(jExtReserved);
            productId = jExtReservedJson.optString("productId");
        } catch (JSONException error) {
            error.printStackTrace();
        }
        return productId;
    }

    public int parsePurchaseState(String inAppPurchaseData) {
        // -1 is returned only when the text is not valid JSON; optInt gives 0 for a missing field.
        int purchaseState = -1;
        try {
            JSONObject inAppPurchaseDataJson =
                    new JSONObject(inAppPurchaseData);
            purchaseState = inAppPurchaseDataJson.optInt("purchaseState");
        } catch (JSONException error) {
            error.printStackTrace();
        }
        return purchaseState;
    }

    public void paySuccess(String inAppPurchaseData) {
        payCallBack.paySuccess(parseJExtReservedJson(inAppPurchaseData));
    }

    public void payFailed(int returnCode) {
        payCallBack.payFailed(returnCode);
    }

    public void checkPaySuccess(String inAppPurchaseData) {
        payCallBack.checkPaySuccess(parseJExtReservedJson(inAppPurchaseData));
    }

    public void checkPayFailed(int returnCode) {
        payCallBack.checkPayFailed(returnCode);
    }

    public void checkPayByOnCreate() {
        getOrderDetail();
    }
}
