/*
 * Purchase and purchase-check results: product id on success, int code otherwise.
 */
package wj.utils.listener;

public interface IPayCallBack {
    void paySuccess(String productId);

    void payFailed(int returnCode);

    void checkPaySuccess(String productId);

    void checkPayFailed(int returnCode);
}
