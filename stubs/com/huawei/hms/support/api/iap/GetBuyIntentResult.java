// Stand-in for the HMS SDK (not served by any registry here): IAP buy answer; its status carries the pay page.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Status;

public class GetBuyIntentResult {
    private final Status status;

    public GetBuyIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
