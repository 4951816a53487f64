/*
 * Retrofit service that downloads a file from the URL given per call.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {
    // 下载安装包（路径相对于下载地址的主机）
    @Streaming
    @GET
    Call<ResponseBody> retrofitDownload(@Url String fileUrl);
}
