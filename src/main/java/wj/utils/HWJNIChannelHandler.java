/*
 * Reports feature switches as "Y" or "N" strings; only the more-games flag depends on runtime
 * state through WJUtils.isMoreGameAvailable(), and every other method returns a fixed value.
 */
package wj.utils;

import com.fenvabex.jni.JNICNChannelHandler;

public class HWJNIChannelHandler extends JNICNChannelHandler {
    public String enableMoreGameButton() {
        String enableButton = "N";
        if (WJUtils.isMoreGameAvailable()){
            enableButton = "Y";
        }
        return enableButton;
    }

    public String enableCDKEYButton() {
        return "Y";
    }

    public String enableCandyReadButton() {
        return "Y";
    }

    public String enableItemGetfree() {
        return "Y";
    }

    public String enableSceneGetfree() {
        return "N";
    }

    public String supportIAP() {
        return "Y";
    }
}
