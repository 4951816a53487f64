/*
 * Retrofit service for the home screen: the column list, how many home columns are fixed, the home
 * content with further news pages, and the convenience-service list.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.IndexInfo;
import com.smart.core.cmsdata.model.v1_1.Indexcolnum;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * All calls are GETs built from a HashMap of query parameters and return cold Observables.
 */
public interface IndexService {
    // 栏目列表
    @GET("news/getcollist")
    Observable<ColInfoList> getcolList(@QueryMap HashMap<String, Object> params);

    // 首页固定栏目数
    @GET("news/getindexcolnum")
    Observable<Indexcolnum> getindexcolnum(@QueryMap HashMap<String, Object> params);

    // 首页
    @GET("news/getindexinfo")
    Observable<IndexInfo> getinexList(@QueryMap HashMap<String, Object> params);

    // 首页新闻更多
    @GET("news/getindexinfomore")
    Observable<NewsInfoList> getindexinfomore(@QueryMap HashMap<String, Object> params);

    // 便民服务
    @GET("news/getmultilist")
    Observable<BianMingData> getmultilist(@QueryMap HashMap<String, Object> params);
}
