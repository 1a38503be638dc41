/*
 * Static helper that drives HMS in-app purchase calls and sends their results to the HmsIAP passed
 * to initIap. Its three static fields are shared state. initIap supplies hmsIAP and utilsInterface
 * for the callbacks, and buyWithPrice stores the caller's params before the request is built from
 * them. A purchase goes through getBuyIntentWithPrice and opens the payment screen. getPurchase
 * lists owned consumables, reports each purchased one through HmsIAP.checkPaySuccess and then
 * consumes it.
 */
package wj.utils.support;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.fenvabex.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wj.utils.WJUtilsInterface;

public class IapRequestHelper {
    /**
     * Set by buyWithPrice and read by createGetBuyIntentWithPriceReq, which expects the keys
     * extReserved, productName and amount, each cast to String.
     */
    private static Map<String, Object> params;
    private static HmsIAP hmsIAP;
    private static WJUtilsInterface utilsInterface;


    /**
     * 初始化IAP服务
     */
    public static void initIap(final Activity activity, HmsIAP iap , WJUtilsInterface utils) {
        // The billing check is started first; its success listener reads utilsInterface, which is
        // assigned just after this call returns.
        isBillingSupported(activity);
        hmsIAP = iap;
        utilsInterface = utils;
    }

    /**
     * Determine whether the IAP service is supported
     */
    public static void isBillingSupported(final Activity activity) {
        LogUtils.D("call isBillingSupported");
        Iap.getIapClient(activity).isBillingSupported()
                .addOnSuccessListener(new OnSuccessListener<IsBillingSupportedResult>() {
                    @Override
                    public void onSuccess(IsBillingSupportedResult result) {
                        // Outside Unity, a supported billing service starts a scan of owned
                        // consumables, so unconsumed orders show up at startup.
                        if (!utilsInterface.isUnity()) {
                            IapRequestHelper.getPurchase(activity, Constants.PRODUCT_TYPE_CONSUMABLE);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only IapApiException failures are examined: 60050 opens the sign-in
                        // resolution under REQ_CODE_NOT_LOGIN, 60054 is logged, and any other code
                        // ends here.
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            LogUtils.E("isBillingSupported fail returnCode: " + returnCode);
                            // 60050：未登录华为账号
                            if (returnCode == 60050) {
                                Status status = apiException.getStatus();
                                // Without a resolution there is nothing to launch, so the failure
                                // ends here.
                                if (status.hasResolution()) {
                                    try {
                                        status.startResolutionForResult(activity, Constants.REQ_CODE_NOT_LOGIN);
                                    } catch (IntentSender.SendIntentException exp) {
                                        exp.printStackTrace();
                                    }
                                }
                            } else if (returnCode == 60054) {
                                LogUtils.E("The country not support HuaWei Iap server.");
                            }
                        }
                    }
                });
    }

    /**
     * 构建GetBuyIntentWithPriceReq参数
     *
     * @return GetBuyIntentWithPriceReq
     */
    public static GetBuyIntentWithPriceReq createGetBuyIntentWithPriceReq() {
        GetBuyIntentWithPriceReq req = new GetBuyIntentWithPriceReq();
        // A missing extReserved key gives a null product id, and a value that is not a String
        // throws ClassCastException.
        String productID = (String) params.get("extReserved");
        String currency = "CNY";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());
        // The 17-character time text is followed by (int)((random + 1) * 100000), which lies
        // between 100000 and 199999; for example, random 0.25 appends 125000.
        String developerPayload = sdf.format(curDate) + (int) ((Math.random() + 1) * 100000);
        // 商品id
        req.productId = productID;
        // 商品类型：消耗型
        req.priceType = Constants.PRODUCT_TYPE_CONSUMABLE;
        // 货币对应的ISO 4217标准中的三个字母代码
        req.currency = currency;
        // 研发者侧自定义参数，用于关联请求与支付结果
        req.developerPayload = developerPayload;
        req.sdkChannel = "1";
        // 商品名称
        req.productName = (String) params.get("productName");
        req.amount = (String) params.get("amount");
        // 服务目录代码
        req.serviceCatalog = "X38";
        req.country = "CN";
        return req;
    }

    /**
     * 拉起购买界面
     */
    public static void buyWithPrice(final Activity activity, Map<String, Object> params) {
        LogUtils.D("call buyWithPrice");
        IapRequestHelper.params = params;
        // The params field must be stored first, because createGetBuyIntentWithPriceReq reads the
        // static field, not this argument.
        Task<GetBuyIntentResult> task = Iap.getIapClient(activity).getBuyIntentWithPrice(createGetBuyIntentWithPriceReq());
        task.addOnSuccessListener(new OnSuccessListener<GetBuyIntentResult>() {
            @Override
            public void onSuccess(GetBuyIntentResult result) {
                // A null result, status or resolution ends here without any action; only a present
                // resolution opens the payment screen, whose outcome returns to the activity under
                // REQ_CODE_BUYWITHPRICE.
                if (result == null) {
                    return;
                }
                Status status = result.getStatus();
                if (status == null) {
                    return;
                }
                if (status.getResolution() == null) {
                    return;
                }
                try {
                    status.startResolutionForResult(activity, Constants.REQ_CODE_BUYWITHPRICE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Among IAP failures only 60050 is acted on, by launching sign-in; other codes are
                // dropped, and exceptions of other types are only logged.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    Status status = apiException.getStatus();
                    // 60050：未登录华为账号
                    if (60050 == returnCode) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, Constants.REQ_CODE_NOT_LOGIN);
                            } catch (IntentSender.SendIntentException exp) {
                                exp.printStackTrace();
                            }
                        }
                    }
                } else {
                    LogUtils.E(e.getMessage());
                }
            }
        });
    }

    /**
     * 查询已经购买(返回在当前包名、当前用户ID下的所有商品信息)
     */
    public static void getPurchase(final Context context, final int type) {
        LogUtils.D("Check the information of all ordered items");
        // type picks which price type is listed; the success listener acts only on consumable
        // results.
        Task<GetPurchasesResult> task = Iap.getIapClient(context).getPurchases(createGetPurchaseReq(type));
        task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
            @Override
            public void onSuccess(GetPurchasesResult result) {
                LogUtils.D("Check the information of all ordered success");
                if (result == null) {
                    LogUtils.D("result is null");
                    return;
                }
                if (result.getInAppPurchaseDataList() != null) {    //消耗型商品未消耗的订单需要补发
                    if (type == Constants.PRODUCT_TYPE_CONSUMABLE) {
                        List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                        List<String> inAppSignature = result.getInAppSignature();
                        // Without the HmsIAP from initIap the records can't be parsed or reported,
                        // so the list is ignored.
                        if (hmsIAP == null){
                            return;
                        }
                        // The data and signature lists are paired by index, and each record whose
                        // purchaseState parses to 0 is reported and consumed; for example, states
                        // [0, 1] report and consume only the first.
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                            LogUtils.D("inAppPurchaseDataList:" + inAppPurchaseDataList.toString() + " | " +
                                    hmsIAP.parsePurchaseState(inAppPurchaseDataList.get(i)));
                            // 解析结果中的purchaseState字段以确定商品状态：已购买
                            if (hmsIAP.parsePurchaseState(inAppPurchaseDataList.get(i)) == 0) {
                                hmsIAP.checkPaySuccess(inAppPurchaseDataList.get(i));
                                // The purchase is reported before it is consumed; the result of
                                // the consume call is only logged.
                                consumePurchase(context, inAppPurchaseDataList.get(i), inAppSignature.get(i));
                            }
                        }
                    }
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    int returnCode = ((IapApiException) e).getStatusCode();
                    LogUtils.E("Check the information of all ordered failed returnCode: " + returnCode);
                    // A failure reaches checkPayFailed only when initIap supplied an HmsIAP;
                    // failures of other exception types are ignored.
                    if (hmsIAP == null){
                        return;
                    }
                    hmsIAP.checkPayFailed(returnCode);
                }
            }
        });
    }

    /**
     * 构建GetPurchaseReq请求参数
     *
     * @return GetPurchaseReq
     */
    public static GetPurchaseReq createGetPurchaseReq(int type) {
        GetPurchaseReq req = new GetPurchaseReq();
        req.priceType = type;
        return req;
    }

    public static void consumePurchase(final Context context, String inAppPurchaseData, String inAppSignature) {
        LogUtils.D("call consumePurchase");
        // The request is built from the purchase data alone, and success or failure is only
        // logged, never reported to HmsIAP.
        Task<ConsumePurchaseResult> task = Iap.getIapClient(context).consumePurchase(createConsumePurchaseReq(inAppPurchaseData));
        task.addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
            @Override
            public void onSuccess(ConsumePurchaseResult result) {
                LogUtils.D("consumePurchase success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    LogUtils.E("consumePurchase fail,returnCode: " + apiException.getStatusCode());
                } else {
                    LogUtils.E(e.getMessage());
                }
            }
        });
    }

    /**
     * 构建ConsumePurchaseReq请求参数对象
     *
     * @return ConsumePurchaseReq
     */
    public static ConsumePurchaseReq createConsumePurchaseReq(String inAppPurchaseData) {
        ConsumePurchaseReq req = new ConsumePurchaseReq();
        // Data that can't be parsed leaves the token empty, and the request is still returned; a
        // parsed record without purchaseToken also gives an empty token through optString.
        String purchaseToken = "";
        try {
            // 解析支付结果
            JSONObject jsonObject = new JSONObject(inAppPurchaseData);
            purchaseToken = jsonObject.optString("purchaseToken");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.E(e.getMessage());
        }
        req.purchaseToken = purchaseToken;
        return req;
    }
}
