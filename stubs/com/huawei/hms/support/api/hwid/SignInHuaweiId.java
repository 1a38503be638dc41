// Stand-in for the HMS SDK (not served by any registry here): a signed-in Huawei ID account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String displayName;

    public SignInHuaweiId(String displayName) {
        this.displayName = displayName;
    }
}
