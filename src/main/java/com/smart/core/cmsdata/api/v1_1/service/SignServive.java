/*
 * Declares two subsys/sign GET endpoints that RetrofitHelper.getSignAPI binds to the CMS base URL,
 * each sending its HashMap as query parameters.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UserSignList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SignServive {
    @GET("subsys/sign/usersign")
    Observable<BaseInfo> usersign(@QueryMap HashMap<String, Object> params);
    @GET("subsys/sign/usersignlist")
    Observable<UserSignList> usersignlist(@QueryMap HashMap<String, Object> params);

}
