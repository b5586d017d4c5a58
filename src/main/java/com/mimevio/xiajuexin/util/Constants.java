package com.mimevio.xiajuexin.util;

/**
 * 全局常量
 */
public class Constants {
    /**
     * The backend's base URL. The system property "xiajuexin.server" points the app at another
     * server (a local one for tests); without it the app talks to its own backend.
     */
    public static final String BASE_URL = System.getProperty("xiajuexin.server", "https://www.decision-app.example/");

    /**
     * Where images are uploaded through the OSS SDK (see ImageManager): the bucket's own host, or
     * the server that "xiajuexin.server" names.
     */
    public static final String OSS_ENDPOINT = System.getProperty("xiajuexin.server", "http://app-bucket0.oss.example/");

    /**
     * The host of the app's web pages (the ranking page), or the server that "xiajuexin.server" names.
     */
    public static final String H5_HOST = System.getProperty("xiajuexin.server", "http://h5.app.example/");

    public static final String WE_CHAT_APP_ID = "wx5a3b7c9d1e2f4a6b";

    public static final int MB = 1024 * 1024;

    // 设备标识，匿名登录时作为guid上传
    public static String uuid;
}
