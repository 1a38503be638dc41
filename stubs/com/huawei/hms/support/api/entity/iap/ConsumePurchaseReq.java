// Stand-in for the HMS SDK (not served by any registry here): IAP consume request.
package com.huawei.hms.support.api.entity.iap;

public class ConsumePurchaseReq {
    public String purchaseToken;
}
