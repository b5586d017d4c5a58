/*
 * Decides from server update info whether to prompt for a new version and which dialog to use. The
 * server's version_code is compared with the installed version code. A gap of at most 3, without a
 * force flag, gets a dialog that can be cancelled; any other newer version gets one that cannot.
 * In both dialogs confirm starts a download through NetUtil. When the download completes, a toast
 * appears and an ACTION_VIEW intent with the package-archive MIME type is started on the
 * downloaded file.
 */
package com.mimevio.xiajuexin.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.model.AppUpdateInfoModel;
import com.mimevio.xiajuexin.util.AppUtils;
import com.mimevio.xiajuexin.util.DownloadAdmin;
import com.mimevio.xiajuexin.util.NetUtil;

public class UpdateDialogHelper {

    /**
     * Returns without doing anything when either argument is null. Worked example with installed
     * code 10: server 10 or lower shows nothing; 12 with force_update "0" shows the normal dialog;
     * 14 shows the forced dialog because the gap is 4; 11 with force_update "1" is also forced.
     */
    public static void showUpdateDialog(final Context context, final AppUpdateInfoModel appUpdateInfoModel) {
        if(appUpdateInfoModel == null || context == null) {
            return;
        }

        int currentVersionCode = AppUtils.getAppVersionCode(context);
        // version_code must be a decimal integer string, because parseInt throws otherwise and
        // nothing here catches it.
        int updateVersionCode = Integer.parseInt(appUpdateInfoModel.getVersion_code());

        if(updateVersionCode <= currentVersionCode) {
            // 无新版本存在.
            return;
        } else {
            // 有新版本存在.
            if(updateVersionCode - currentVersionCode <= 3 && !appUpdateInfoModel.getForce_update().equals("1")) {
                // 版本迭代在三次以内
                showNormalUpdateDialog(context, appUpdateInfoModel);
            } else {
                // Reached when the gap exceeds 3 or force_update equals "1".
                showForceUpdateDialog(context, appUpdateInfoModel);
            }
        }
    }




    /**
     * Shows the update dialog with a title, description, confirm and cancel. The back button and
     * the cancel button both close it.
     */
    private static void showNormalUpdateDialog(final Context context, final AppUpdateInfoModel appUpdateInfoModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("发现新版本" + appUpdateInfoModel.getVersion_name());
        builder.setMessage(appUpdateInfoModel.getDescription());

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes first, and the download continues in the background, reporting
                // through the listener below.
                dialog.dismiss();

                // Only onDownloadComplete does anything. Start, progress, error and
                // notification-click callbacks are left empty, so a failed download shows nothing
                // to the user.
                NetUtil.download(context, appUpdateInfoModel.getPackage_url(), appUpdateInfoModel, new DownloadAdmin.OnDownloadListener() {
                    @Override
                    public void onDownloadStart() {
                    }

                    @Override
                    public void onDownloadProgress(int progress) {

                    }

                    @Override
                    public void onDownloadComplete(long downloadId, Uri filepath) {
                        Toast.makeText(XiaJueXinApplication.getContext(), "下载完成", Toast.LENGTH_SHORT).show();

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(filepath,"application/vnd.android.package-archive");
                            // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the given
                            // context is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDownloadError(int errorCode) {
                    }

                    @Override
                    public void onDownloadingNotificatonClick(long downloadId) {

                    }

                    @Override
                    public void onDownloadCompleteNotificatonClick(long downloadId) {

                    }
                });
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same content and download flow as the normal dialog, but the user cannot decline it.
     */
    private static void showForceUpdateDialog(final Context context, final AppUpdateInfoModel appUpdateInfoModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("发现新版本" + appUpdateInfoModel.getVersion_name());
        builder.setMessage(appUpdateInfoModel.getDescription());
        // With cancel disabled and no negative button, the back key and outside taps do nothing,
        // so confirm is the only way to close the dialog.
        builder.setCancelable(false);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                NetUtil.download(context, appUpdateInfoModel.getPackage_url(), appUpdateInfoModel, new DownloadAdmin.OnDownloadListener() {
                    @Override
                    public void onDownloadStart() {

                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                    }

                    @Override
                    public void onDownloadComplete(long downloadId, Uri filepath) {
                        // The completion path matches the normal dialog except for the toast text.
                        Toast.makeText(XiaJueXinApplication.getContext(), "下载成功", Toast.LENGTH_SHORT).show();

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(filepath,"application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDownloadError(int errorCode) {
                    }

                    @Override
                    public void onDownloadingNotificatonClick(long downloadId) {
                    }

                    @Override
                    public void onDownloadCompleteNotificatonClick(long downloadId) {

                    }
                });

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
