/*
 * Retrofit service for the Weibo open API, so it needs a Retrofit instance whose base URL is that
 * API's host.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.WeiboUser;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * getweiboUid has to run first, since getweiboinfor needs the uid it returns.
 */
public interface WeiBoUserService {
    // 微博开放平台：授权用户的 uid（access_token）
    @GET("account/get_uid.json")
    Observable<WeiboUser.Uid> getweiboUid(@QueryMap HashMap<String, Object> params);

    // 微博开放平台：用户信息（access_token、uid）
    @GET("users/show.json")
    Observable<WeiboUser> getweiboinfor(@QueryMap HashMap<String, Object> params);
}
