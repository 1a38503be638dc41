// Stand-in for the HMS SDK (not served by any registry here): IAP purchase query request.
package com.huawei.hms.support.api.entity.iap;

public class GetPurchaseReq {
    public int priceType;
}
