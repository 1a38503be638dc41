/*
 * Shared integer codes: price types for IAP requests, and request codes that identify results
 * returned from the purchase and sign-in screens.
 */
package wj.utils.support;

public class Constants {
    /**
     * 0：消耗型
     * 1：非消耗型
     */
    public static final int PRODUCT_TYPE_CONSUMABLE = 0;
    public static final int PRODUCT_TYPE_NON_CONSUMABLE = 1;
    //请求码，用于接收返回信息
    public static final int REQ_CODE_BUYWITHPRICE = 4001;
    // 请求码，未登录时拉起登录使用
    public static final int REQ_CODE_NOT_LOGIN = 1003;
    // 请求码，用于接收返回信息
    public static final int REQUEST_SIGN_IN_LOGIN = 1002;
}
