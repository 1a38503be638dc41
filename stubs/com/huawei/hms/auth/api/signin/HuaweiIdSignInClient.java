// Stand-in for the HMS SDK (not served by any registry here): the Huawei ID sign-in client.
package com.huawei.hms.auth.api.signin;

import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class HuaweiIdSignInClient {
    HuaweiIdSignInClient() {
    }

    /**
     * Answers at once from HuaweiIdSignIn's static state, while the SDK asks HMS Core.
     */
    public Task<SignInHuaweiId> silentSignIn() {
        synchronized (HuaweiIdSignIn.class) {
            if (HuaweiIdSignIn.signedIn != null) {
                return Task.forResult(HuaweiIdSignIn.signedIn);
            }
            return Task.forFailure(new ApiException(new Status(HuaweiIdSignIn.silentFailureCode)));
        }
    }

    public Intent getSignInIntent() {
        return new Intent(HuaweiIdSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        synchronized (HuaweiIdSignIn.class) {
            HuaweiIdSignIn.signedIn = null;
        }
        return Task.forResult(null);
    }
}
