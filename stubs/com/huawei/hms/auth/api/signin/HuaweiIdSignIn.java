// Stand-in for the HMS SDK (not served by any registry here): Huawei ID sign-in entry point, signed-in state and test hooks.
package com.huawei.hms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class HuaweiIdSignIn {
    static final String ACTION_SIGN_IN = "com.huawei.hms.stub.action.SIGN_IN";
    private static final String EXTRA_ACCOUNT = "com.huawei.hms.stub.extra.ACCOUNT_NAME";

    static SignInHuaweiId signedIn;
    static int silentFailureCode = 2001;

    /**
     * Both arguments are ignored here, while the SDK builds its client for that activity and those
     * options.
     */
    public static HuaweiIdSignInClient getClient(Activity activity, HuaweiIdSignInOptions options) {
        return new HuaweiIdSignInClient();
    }

    public static synchronized Task<SignInHuaweiId> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ACCOUNT)) {
            return Task.forFailure(new ApiException(new Status(2012)));
        }
        signedIn = new SignInHuaweiId(data.getStringExtra(EXTRA_ACCOUNT));
        return Task.forResult(signedIn);
    }

    /**
     * Like accountResult and reset, this has no counterpart in the SDK.
     */
    public static synchronized void signInAccount(String displayName) {
        signedIn = new SignInHuaweiId(displayName);
    }

    public static synchronized void setSilentSignInFailure(int code) {
        silentFailureCode = code;
    }

    public static Intent accountResult(String displayName) {
        return new Intent().putExtra(EXTRA_ACCOUNT, displayName);
    }

    public static synchronized void reset() {
        signedIn = null;
        silentFailureCode = 2001;
    }
}
