/*
 * Declares uploads and listing calls shared by three RetrofitHelper getters, each bound to a
 * different host. Upload methods post a ready-made MultipartBody as the entire request body, so
 * the caller assembles every part.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.cmsdata.model.v1_1.UploadImg;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
import com.smart.core.cmsdata.model.v1_1.UploadRecord;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UploadService {

    @POST("ApiUps/userface")
    Observable<UploadImg> uploaduserface(@Body MultipartBody file);
    @POST("ApiUps/zone")
    Observable<UploadImgs> upLoadzone(@Body MultipartBody file);
    @POST("ApiUps/eracaudio")
    Observable<UploadRecord> upLoaderacaudio(@Body MultipartBody file);
    /**
     * A leading '/' makes Retrofit resolve from the host root and ignore any path in the base URL.
     */
    @POST("/Api/Ugc/manuscript_add_ugc")
    Observable<UploadImgs> upLoadbaoliao(@Body MultipartBody file);
    @GET("/FmpApi/Ugc/my_ugc")
    Observable<MyBaoliao> getbaoliao(@QueryMap Map<String, Object> params);
    @GET("/FmpApi/Ugc/all_ugc")
    Observable<MyBaoliao> all_ugc(@QueryMap HashMap<String, Object> params);
}
