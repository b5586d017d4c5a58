/*
 * Starts app-wide services when the process starts. It keeps the application context in a static
 * field for code without a Context of its own, initializes Fresco with the project's pipeline
 * config, records in FileManager whether external storage is mounted, and initializes
 * WXAPIManager.
 */
package com.mimevio.xiajuexin;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mimevio.xiajuexin.model.RewardShowImgModel;
import com.mimevio.xiajuexin.util.FrescoConfig;
import com.mimevio.xiajuexin.util.filesystem.FileManager;
import com.mimevio.xiajuexin.wxapi.WXAPIManager;

import java.util.List;

public class XiaJueXinApplication extends Application {

    private static Context mContext;

    /**
     * The bonus banner's images and links, filled by MyChangePresenter.getBonuseData.
     */
    public static List<RewardShowImgModel> show_img;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Fresco.initialize(this, FrescoConfig.getImagePipelineConfig(this, false));
        // This code reads the mount state only once, here at start.
        FileManager.getInstance().setSdMount(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        WXAPIManager.getInstance().init(this);
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return mContext;
    }
}
