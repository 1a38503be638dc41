// Stand-in for the HMS SDK (not served by any registry here): IAP consume answer.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Status;

public class ConsumePurchaseResult {
    private final Status status;

    public ConsumePurchaseResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
