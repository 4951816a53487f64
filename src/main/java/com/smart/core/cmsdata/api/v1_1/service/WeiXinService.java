/*
 * Retrofit service that exchanges a WeChat sign-in code for a WeiXinToken.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.WeiXinToken;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * All four values travel as URL query parameters, the app secret included.
 */
public interface WeiXinService {
    // 微信开放平台：用授权 code 换取 access_token
    @GET("access_token")
    Observable<WeiXinToken> gettoken(@Query("appid") String appid, @Query("secret") String secret,
                                     @Query("code") String code, @Query("grant_type") String grantType);
}
