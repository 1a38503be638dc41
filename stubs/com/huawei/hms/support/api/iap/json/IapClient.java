// Stand-in for the HMS SDK (not served by any registry here): the IAP client, backed by the in-process store in Iap.
package com.huawei.hms.support.api.iap.json;

import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import java.util.ArrayList;
import java.util.List;

public class IapClient {
    IapClient() {
    }

    /** Null when billing is supported, else the failure to report. */
    private static IapApiException billingFailure() {
        int code;
        synchronized (Iap.class) {
            code = Iap.billingReturnCode;
        }
        if (code == 0) {
            return null;
        }
        Intent signIn = code == 60050 ? new Intent("com.huawei.hms.stub.action.SIGN_IN") : null;
        return new IapApiException(new Status(code, signIn));
    }

    public Task<IsBillingSupportedResult> isBillingSupported() {
        IapApiException failure = billingFailure();
        if (failure != null) {
            return Task.forFailure(failure);
        }
        return Task.forResult(new IsBillingSupportedResult());
    }

    /**
     * No order is created here, and a purchase is recorded only when Iap.paidResultOf turns this
     * pay page into a result, while HMS creates the order on its server.
     */
    public Task<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq req) {
        IapApiException failure = billingFailure();
        if (failure != null) {
            return Task.forFailure(failure);
        }
        Intent payPage = new Intent("com.huawei.hms.stub.action.PAY");
        payPage.putExtra("productId", req.productId);
        payPage.putExtra("productName", req.productName);
        payPage.putExtra("amount", req.amount);
        payPage.putExtra("developerPayload", req.developerPayload);
        payPage.putExtra("currency", req.currency);
        return Task.forResult(new GetBuyIntentResult(new Status(0, payPage)));
    }

    /**
     * req.priceType is ignored, so all unconsumed purchases come back, while HMS returns only
     * those of the requested product type.
     */
    public Task<GetPurchasesResult> getPurchases(GetPurchaseReq req) {
        synchronized (Iap.class) {
            if (Iap.queryReturnCode != 0) {
                return Task.forFailure(new IapApiException(new Status(Iap.queryReturnCode)));
            }
            List<String> data = new ArrayList<String>();
            List<String> signatures = new ArrayList<String>();
            for (String[] p : Iap.unconsumed.values()) {
                data.add(p[0]);
                signatures.add(p[1]);
            }
            return Task.forResult(new GetPurchasesResult(data, signatures));
        }
    }

    public Task<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq req) {
        synchronized (Iap.class) {
            if (req != null && req.purchaseToken != null
                    && Iap.unconsumed.remove(req.purchaseToken) != null) {
                return Task.forResult(new ConsumePurchaseResult());
            }
        }
        return Task.forFailure(new IapApiException(new Status(60052)));
    }

    public BuyResultInfo getBuyResultInfoFromIntent(Intent data) {
        if (data == null || !data.hasExtra(Iap.EXTRA_RETURN_CODE)) {
            return new BuyResultInfo(60000, null, null);
        }
        return new BuyResultInfo(data.getIntExtra(Iap.EXTRA_RETURN_CODE, 60000),
                data.getStringExtra(Iap.EXTRA_DATA), data.getStringExtra(Iap.EXTRA_SIGNATURE));
    }
}
