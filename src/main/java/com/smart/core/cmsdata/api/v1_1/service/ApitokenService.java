/*
 * Retrofit service with one GET that fetches the app's api token as a Token model.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.Token;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ApitokenService {
    // 获取 RC4 加密的 apitoken（由 RC4Util.decryRC4 解密后存入 prefs）
    @GET("app/getapitoken")
    Observable<Token> getapitoken();
}
