// Stand-in for the HMS SDK (not served by any registry here): the app update client.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    AppUpdateClient() {
    }

    /**
     * Only onUpdateInfo is ever called, from JosApps' offered version, while the SDK queries the
     * store and can report errors.
     */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        String version;
        synchronized (JosApps.class) {
            version = JosApps.offeredVersion;
        }
        final Intent intent = new Intent();
        if (version != null) {
            intent.putExtra("updatesdk_update_info", new ApkUpgradeInfo(version));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onUpdateInfo(intent);
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        // Both buttons just dismiss, unlike the SDK's update dialog.
        DialogInterface.OnClickListener dismiss = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("Version " + info.getVersion() + " is available.")
                .setPositiveButton("Update", dismiss)
                .setCancelable(!forceUpdate);
        if (!forceUpdate) {
            builder.setNegativeButton("Later", dismiss);
        }
        builder.show();
    }
}
