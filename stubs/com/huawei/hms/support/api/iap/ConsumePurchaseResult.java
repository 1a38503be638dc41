// Stand-in for the HMS SDK (not served by any registry here): IAP consume answer.
package com.huawei.hms.support.api.iap;

public class ConsumePurchaseResult {
}
