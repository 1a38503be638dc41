package wj.utils;

import wj.utils.listener.ILoginCallback;
import wj.utils.listener.IPayCallBack;

/**
 * The game's side: it receives the ad events, the pay results and the login results.
 */
public interface WJUtilsInterface extends IPayCallBack, ILoginCallback {
    boolean isUnity();

    void call_cpp_back(int type, String value, int code);
}
