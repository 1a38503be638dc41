// Stand-in for the HMS SDK (not served by any registry here): IAP billing-support answer.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Status;

public class IsBillingSupportedResult {
    public Status getStatus() {
        return new Status(0);
    }
}
