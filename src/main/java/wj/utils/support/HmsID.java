/*
 * Handles account sign-in, sign-out and app update checks for one activity through the HMS client
 * built in the constructor. signIn() tries a silent sign-in first and reports results to the
 * ILoginCallback. On status 2001 or 2002 it opens the interactive sign-in screen, whose result
 * returns to the activity under REQUEST_SIGN_IN_LOGIN. signIn() and signOut() do nothing until
 * setLoginCallback has been called, and checkUpdate() shows the update dialog when update info
 * comes back.
 */
package wj.utils.support;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.fenvabex.utils.LogUtils;

import java.io.Serializable;

import wj.utils.listener.ILoginCallback;

public class HmsID {
    private Activity mActivity;
    //公用参数
    private final HuaweiIdSignInClient client;
    private ILoginCallback loginCallback ;

    public void setLoginCallback(ILoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * 初始化
     * @param activity 上下文
     */
    public HmsID(Activity activity) {
        mActivity = activity;
        // 声明登录参数，使用DEFAULT_SIGN_IN参数
        HuaweiIdSignInOptions signInOption = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        client = HuaweiIdSignIn.getClient(activity, signInOption);
    }

    /**
     * 免登录
     */
    public void signIn() {
        // Without a callback there is nowhere to report the result, so no request is made.
        if (loginCallback == null) {
            LogUtils.E("Error don't open HWID service");
            return;
        }

        // 1. 调用免登录接口进行静默登录
        Task<SignInHuaweiId> task = client.silentSignIn();
        // 2. 静默登录成功则直接回调登录成功
        task.addOnSuccessListener(new OnSuccessListener<SignInHuaweiId>() {
            @Override
            public void onSuccess(SignInHuaweiId loginResult) {
                LogUtils.D("登录成功");
                loginCallback.onLoginSuccess();
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exp) {
                LogUtils.E("登录失败:" + exp.getMessage() );
                // Failures that are not ApiException are only logged, and the callback hears
                // nothing of them.
                if (exp instanceof ApiException) {
                    ApiException apiException = ((ApiException) exp);

                    // The failure is reported before any retry, so the callback sees 2001 or 2002
                    // even when the sign-in screen opens next; other codes get no retry.
                    loginCallback.onLoginFailed(apiException.getStatusCode());
                    // 3. 如果免登录失败，通过getSignInIntent拉起登录授权页面
                    if (apiException.getStatusCode() == 2001) {
                        // 需要重新登录
                        accountSign();
                    } else if (apiException.getStatusCode() == 2002) {
                        // 静默登录失败 重新登录
                        accountSign();
                    }
                }
            }
        });
    }

    /**
     * 拉起华为账号登录授权页面
     */
    private void accountSign() {
        // 请求码用于后续在onActivityResult中接收处理结果
        mActivity.startActivityForResult(client.getSignInIntent(), Constants.REQUEST_SIGN_IN_LOGIN);
    }

    /**
     * 退出登陆
     */
    public void signOut() {
        // Same guard as signIn: without a callback no sign-out is attempted.
        if (loginCallback == null) {
            LogUtils.E("Error don't open HWID service");
            return;
        }

        //退出华为账号
         Task<Void> task =  client.signOut();
         //退出回调
         task.addOnCompleteListener(new OnCompleteListener<Void>() {
             @Override
             public void onComplete(Task<Void> task) {
                 // onComplete runs when the task finishes, whether or not it succeeded; failures
                 // also reach the failure listener below.
                 LogUtils.D("退出成功");
                 loginCallback.onLogOutSuccess();
             }
         });
         task.addOnFailureListener(new OnFailureListener() {
             @Override
             public void onFailure(Exception exp) {
                 LogUtils.E("退出失败:" + exp.getMessage());
                 // Only an ApiException carries a status code to pass to onLogOutFailed; any other
                 // exception is only logged.
                 if (exp instanceof ApiException) {
                     ApiException apiException = ((ApiException) exp);
                     loginCallback.onLogOutFailed(apiException.getStatusCode());
                 }
             }
         });
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        //获取AppUpdateClient实例
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(mActivity);
        //调用检查更新接口。强制更新+提示框。
        appUpdateClient.checkAppUpdate(mActivity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent carries no update info, so nothing is shown.
                if (intent == null) {
                    return;
                }
                //获取更新信息
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // Only an ApkUpgradeInfo under updatesdk_update_info leads to the dialog; a
                // missing or different extra is logged as a failed check.
                if (info instanceof ApkUpgradeInfo) {
                    LogUtils.D("check update success");
                    appUpdateClient.showUpdateDialog(mActivity,(ApkUpgradeInfo) info, true);
                } else {
                    LogUtils.D("check update failed");
                }
            }

            // Market install info and store errors are ignored, so those outcomes end the check
            // without any action.
            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });
    }


}
