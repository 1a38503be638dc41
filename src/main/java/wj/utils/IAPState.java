/*
 * Keeps one purchase-success marker in the SPUtils store: iapSuccess() writes it, and
 * isIapSuccess() compares against it, so any other or missing value reads as false.
 */
package wj.utils;

import com.fenvabex.utils.SPUtils;

public class IAPState {
    private static final String IAP_SUCCESS = "iap_success";

    public static boolean isIapSuccess() {
        String hmsIap = SPUtils.getInstance().getString("hauwei_iap_states");
        return IAP_SUCCESS.equals(hmsIap);
    }

    public static void iapSuccess() {
        SPUtils.getInstance().put("hauwei_iap_states", IAP_SUCCESS);
    }
}
