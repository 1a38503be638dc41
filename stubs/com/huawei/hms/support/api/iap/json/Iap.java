// Stand-in for the HMS SDK (not served by any registry here): IAP entry point, in-process purchase store and test hooks.
package com.huawei.hms.support.api.iap.json;

import android.content.Context;
import android.content.Intent;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class Iap {
    static final String EXTRA_RETURN_CODE = "returnCode";
    static final String EXTRA_DATA = "inAppPurchaseData";
    static final String EXTRA_SIGNATURE = "inAppDataSignature";

    static int billingReturnCode;
    static int queryReturnCode;
    /** Paid, unconsumed purchases: purchaseToken -> {data, signature}. */
    static final Map<String, String[]> unconsumed = new LinkedHashMap<String, String[]>();
    private static long tokenCounter;

    /**
     * The context is ignored, and purchases live in this class's static map rather than with the
     * HMS server.
     */
    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }

    public static synchronized void setBillingReturnCode(int code) {
        billingReturnCode = code;
    }

    public static synchronized void setQueryReturnCode(int code) {
        queryReturnCode = code;
    }

    public static synchronized String addUnconsumedPurchase(String productId) {
        return record(productId, null, null)[0];
    }

    public static synchronized Intent paidResultOf(Intent payPage) {
        String[] p = record(payPage.getStringExtra("productId"),
                payPage.getStringExtra("productName"), payPage.getStringExtra("developerPayload"));
        Intent result = new Intent();
        result.putExtra(EXTRA_RETURN_CODE, 0);
        result.putExtra(EXTRA_DATA, p[0]);
        result.putExtra(EXTRA_SIGNATURE, p[1]);
        return result;
    }

    public static synchronized int unconsumedCount() {
        return unconsumed.size();
    }

    public static synchronized void reset() {
        billingReturnCode = 0;
        queryReturnCode = 0;
        unconsumed.clear();
    }

    /** Records a paid, unconsumed purchase; returns {data, signature}. */
    private static String[] record(String productId, String productName, String payload) {
        String token = "token." + (++tokenCounter) + "." + System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId == null ? "" : productId);
            json.put("productName", productName == null ? "" : productName);
            json.put("developerPayload", payload == null ? "" : payload);
            json.put("purchaseToken", token);
            json.put("purchaseState", 0);
            json.put("purchaseTime", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String data = json.toString();
        // The signature is a hex hash of the data, not the RSA signature HMS returns, so it will
        // not verify with the app's public key.
        String[] p = {data, "sig:" + Integer.toHexString(data.hashCode())};
        unconsumed.put(token, p);
        return p;
    }
}
