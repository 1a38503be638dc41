// Stand-in for the HMS SDK (not served by any registry here): IAP purchase query answer.
package com.huawei.hms.support.api.iap;

import java.util.List;

public class GetPurchasesResult {
    private final List<String> data;
    private final List<String> signatures;

    public GetPurchasesResult(List<String> data, List<String> signatures) {
        this.data = data;
        this.signatures = signatures;
    }

    public List<String> getInAppPurchaseDataList() {
        return data;
    }

    public List<String> getInAppSignature() {
        return signatures;
    }
}
