/*
 * Declares GET endpoints bound to the CMS base URL by RetrofitHelper.getImgAPI. They return start
 * images, app version data, the OpenGray result of getispale and photo detail, each sending its
 * HashMap as query parameters.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.AppUpdateReslut;
import com.smart.core.cmsdata.model.v1_1.OpenGray;
import com.smart.core.cmsdata.model.v1_1.ScanPic;
import com.smart.core.cmsdata.model.v1_1.StartImgList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface StartImgService {

    @GET("app/getstartimgs")
    Observable<StartImgList> getImgList(@QueryMap HashMap<String, Object> params);

    @GET("app/getappversion")
    Observable<AppUpdateReslut> getReslut(@QueryMap HashMap<String, Object> params);

    @GET("app/getispale")
    Observable<OpenGray> getispale(@QueryMap HashMap<String, Object> params);

    /**
     * This path lives under news/ rather than app/.
     */
    @GET("news/getphotodetail")
    Observable<ScanPic> getphotodetail(@QueryMap HashMap<String, Object> params);
}
