// Stand-in for the HMS SDK (not served by any registry here): IAP buy request.
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentWithPriceReq {
    public String productId;
    public int priceType;
    public String currency;
    public String developerPayload;
    public String sdkChannel;
    public String productName;
    public String amount;
    public String serviceCatalog;
    public String country;
}
