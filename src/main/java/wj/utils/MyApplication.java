/*
 * Runs the base setup on process start, then initialises the ad manager before the channel ad SDK.
 */
package wj.utils;

import com.fenvabex.changsjads.ChanSJAds;
import com.fenvabex.fm.ads.mg.AdManager;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 广告SDK初始化
        AdManager.init();

        // 渠道广告相关的SDK初始化
        ChanSJAds.init(this, true);
    }
}
