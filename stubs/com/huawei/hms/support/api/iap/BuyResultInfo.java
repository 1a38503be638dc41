// Stand-in for the HMS SDK (not served by any registry here): the pay page's result.
package com.huawei.hms.support.api.iap;

public class BuyResultInfo {
    private final int returnCode;
    private final String data;
    private final String signature;

    public BuyResultInfo(int returnCode, String data, String signature) {
        this.returnCode = returnCode;
        this.data = data;
        this.signature = signature;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return data;
    }

    public String getInAppDataSignature() {
        return signature;
    }
}
