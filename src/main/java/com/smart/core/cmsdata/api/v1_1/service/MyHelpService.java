/*
 * Declares the subsys/help endpoints that RetrofitHelper.getMyHelpAPI binds to the CMS base URL.
 * The reads are GETs that send their HashMap as the query string. Only publishhelp posts a form
 * body, and its map must hold String values.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.cmsdata.model.v1_1.Problemdetail;
import com.smart.core.myhelp.ProblemClassList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MyHelpService {
    /**
     * Five calls share the ProblemList model: gethelpinfolist, gethelpinfomore, gethelpfollows,
     * gethelpfollowsmore and getuserhelplist.
     */
    @GET("subsys/help/gethelpinfolist")
    Observable<ProblemList> gethelpinfolist(@QueryMap HashMap<String, Object> params);

    @GET("subsys/help/gethelpinfomore")
    Observable<ProblemList> gethelpinfomore(@QueryMap HashMap<String, Object> params);

    @GET("subsys/help/getdetail")
    Observable<Problemdetail> getdetail(@QueryMap HashMap<String, Object> params);
    @GET("subsys/help/followhelp")
    Observable<BaseInfo> followhelp(@QueryMap HashMap<String, Object> params);

    /**
     * ProblemClassList comes from the myhelp package rather than the v1_1 model package.
     */
    @GET("subsys/help/getclasslist")
    Observable<ProblemClassList> getclasslist(@QueryMap HashMap<String, Object> params);

    @GET("subsys/help/gethelpfollows")
    Observable<ProblemList> gethelpfollows(@QueryMap HashMap<String, Object> params);
    @GET("subsys/help/gethelpfollowsmore")
    Observable<ProblemList> gethelpfollowsmore(@QueryMap HashMap<String, Object> params);
    @GET("subsys/help/getuserhelplist")
    Observable<ProblemList> getuserhelplist(@QueryMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("subsys/help/publishhelp")
    Observable<BaseInfo> publishhelp(@FieldMap Map<String, String> signUpModel);
}
