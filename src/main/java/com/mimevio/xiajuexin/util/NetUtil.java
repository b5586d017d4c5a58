package com.mimevio.xiajuexin.util;

import android.content.Context;
import android.os.Environment;

import com.mimevio.xiajuexin.model.AppUpdateInfoModel;

import java.io.File;

/**
 * Network helpers.
 */
public class NetUtil {

    /**
     * Downloads the update package at url into the app's download folder, named after the version
     * it brings, through DownloadAdmin.
     */
    public static void download(Context context, String url, AppUpdateInfoModel appUpdateInfoModel,
                                DownloadAdmin.OnDownloadListener listener) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "xiajuexin_" + appUpdateInfoModel.getVersion_name() + ".apk");
        DownloadAdmin.getInstance().download(url, file, listener);
    }
}
