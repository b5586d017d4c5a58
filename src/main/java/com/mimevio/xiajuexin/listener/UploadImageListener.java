/*
 * Callback that is handed both the OSS put request and its result once an upload finishes.
 */
package com.mimevio.xiajuexin.listener;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface UploadImageListener {
    void onUploadFinish(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult);
}
