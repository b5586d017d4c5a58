/*
 * Turns stored image URLs into sized variants. A URL containing BASE_BUCKET has that prefix
 * swapped for IMAGE_BUCKET and gets a size suffix appended, while any other URL comes back
 * unchanged. The public getters differ only in the suffix they add.
 */
package com.mimevio.xiajuexin.util;

public class ImageUrlUtils {
    private static final String BASE_BUCKET = "http://app-bucket0.oss.example/";
    private static final String IMAGE_BUCKET = "http://app-bucket0.img.example/";

    private static final String BIG_AVATAR = "@200w.jpg";                                                                // 大头像后缀
    private static final String SMALL_AVATAR = "@50w.jpg";                                                               // 小头像后缀
    private static final String BIG_IMAGE = "@960w.jpg";                                                                 // 大图后缀
    private static final String MIDDLE_IMAGE = "@720w.jpg";                                                              // 中图后缀
    private static final String SMALL_IMAGE = "@480w.jpg";                                                               // 小图后缀
    private static final String SMALLER_IMAGE = "@240w.jpg";                                                             // 更小图后缀


    /**
     * Replaces every occurrence of BASE_BUCKET, not only a leading one; each caller checks
     * contains first, so this runs only when a replacement will happen.
     */
    private static String changeBucket(String url) {
        return url.replace(BASE_BUCKET, IMAGE_BUCKET);
    }

    public static String getBigAvatar(String url) {
        // A null url throws NullPointerException here; a URL already moved to IMAGE_BUCKET fails
        // this check and is returned as is, so converting twice never adds a second suffix.
        if (url.contains(BASE_BUCKET)) {
            url = changeBucket(url);
            return url + BIG_AVATAR;
        }
        else {
            return url;
        }
    }

    public static String getSmallAvatar(String url) {
        if (url.contains(BASE_BUCKET)) {
            url = changeBucket(url);
            return url + SMALL_AVATAR;
        }
        else {
            return url;
        }
    }

    public static String getBigImage(String url) {
        if (url.contains(BASE_BUCKET)) {
            url = changeBucket(url);
            return url + BIG_IMAGE;
        }
        else {
            return url;
        }
    }

    public static String getMiddleImage(String url) {
        if (url.contains(BASE_BUCKET)) {
            url = changeBucket(url);
            return url + MIDDLE_IMAGE;
        }
        else {
            return url;
        }
    }
    public static String getSmallImage(String url) {
        if (url.contains(BASE_BUCKET)) {
            url = changeBucket(url);
            return url + SMALL_IMAGE;
        }
        else {
            return url;
        }
    }
    public static String getSmallerImage(String url) {
        if (url.contains(BASE_BUCKET)) {
            url = changeBucket(url);
            return url + SMALLER_IMAGE;
        }
        else {
            return url;
        }
    }
}
