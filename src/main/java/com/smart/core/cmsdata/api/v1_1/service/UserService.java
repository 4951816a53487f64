/*
 * Declares login, registration, user-info and agreement endpoints that RetrofitHelper.LoginAPI
 * binds to the CMS base URL. Login and register calls are form-encoded POSTs returning Register,
 * while lookups and getphonechecknum are GETs with query parameters.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.Agreement;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserService {

    /**
     * The four login variants differ only in path. Each sends its map as a form body, and Retrofit
     * turns its Object values into strings.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Register> login(@FieldMap Map<String, Object> signUpModel);

    @FormUrlEncoded
    @POST("user/wxlogin")
    Observable<Register> wxlogin(@FieldMap Map<String, Object> signUpModel);

    @FormUrlEncoded
    @POST("user/qqlogin")
    Observable<Register> qqlogin(@FieldMap Map<String, Object> signUpModel);

    @FormUrlEncoded
    @POST("user/sinalogin")
    Observable<Register> sinalogin(@FieldMap Map<String, Object> signUpModel);

    @GET("user/userinfo")
    public Observable<User> getInfo(@QueryMap Map<String, Object> params);

    /**
     * phoneregister, register and validphone take Map<String, String>, so callers convert any
     * other values themselves.
     */
    @FormUrlEncoded
    @POST("user/phoneregister")
    public Observable<Register> phoneregister(@FieldMap Map<String, String> signUpModel);

    @GET("user/getphonechecknum")
    Observable<BaseInfo> getphonechecknum(@QueryMap HashMap<String, Object> params);
    /**
     * Sits under subsys/agent rather than user/ but resolves against the same base URL.
     */
    @GET("subsys/agent/useragent")
    Observable<BaseInfo> useragent(@QueryMap Map<String, Object> params);

    @GET("user/getuseragreement")
    Observable<Agreement> getuseragreement(@QueryMap HashMap<String, Object> params);
    @GET("user/getuserprivacy")
    Observable<Agreement> getuserprivacy(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded
    @POST("user/register")
    Observable<Register> register(@FieldMap Map<String, String> signUpModel);

    @FormUrlEncoded
    @POST("user/validphone")
    Observable<BaseInfo> validphone(@FieldMap Map<String, String> signUpModel);
}
