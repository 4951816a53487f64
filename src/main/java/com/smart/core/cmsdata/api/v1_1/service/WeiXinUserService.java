/*
 * Retrofit service that fetches a WeChat user's profile from an access token and openid.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.WeiXinUserinfor;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiXinUserService {
    // 微信开放平台：用户信息
    @GET("userinfo")
    Observable<WeiXinUserinfor> getuserinfor(@Query("access_token") String accessToken, @Query("openid") String openid);
}
