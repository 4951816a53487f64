/*
 * Retrofit service for points: the user's balance, point history, the goods catalogue and details,
 * exchanging goods and the exchange history. Each list comes as a pair, a first-page call and a
 * "more" call for further pages with the same response model.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.CreditGoods;
import com.smart.core.cmsdata.model.v1_1.CreditRecord;
import com.smart.core.cmsdata.model.v1_1.ExchangeCost;
import com.smart.core.cmsdata.model.v1_1.ExchangeRecord;
import com.smart.core.cmsdata.model.v1_1.GoodInfo;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Only exchange is a form-encoded POST; every other call sends its map as query parameters.
 */
public interface CreditAPI {
    // 用户积分
    @GET("subsys/credit/getuserintegral")
    Observable<MyCreditRecord> getuserintegral(@QueryMap HashMap<String, Object> params);

    // 积分记录
    @GET("subsys/credit/getintegralrecord")
    Observable<CreditRecord> getintegralrecord(@QueryMap HashMap<String, Object> params);

    /**
     * Further pages of the point history.
     */
    @GET("subsys/credit/getintegralrecordmore")
    Observable<CreditRecord> getintegralrecordmore(@QueryMap HashMap<String, Object> params);

    // 商品列表
    @GET("subsys/credit/getgoodlist")
    Observable<CreditGoods> getgoodlist(@QueryMap HashMap<String, Object> params);

    /**
     * Further pages of the goods list.
     */
    @GET("subsys/credit/getgoodlistmore")
    Observable<CreditGoods> getgoodlistmore(@QueryMap HashMap<String, Object> params);

    // 商品详情
    @GET("subsys/credit/getgoodinfo")
    Observable<GoodInfo> getgoodinfo(@QueryMap HashMap<String, Object> params);

    // 兑换
    @FormUrlEncoded
    @POST("subsys/credit/exchange")
    Observable<ExchangeCost> exchange(@FieldMap Map<String, String> params);

    // 兑换记录
    @GET("subsys/credit/myexchangelist")
    Observable<ExchangeRecord> myexchangelist(@QueryMap HashMap<String, Object> params);

    /**
     * Further pages of the exchange history.
     */
    @GET("subsys/credit/myexchangelistmore")
    Observable<ExchangeRecord> myexchangelistmore(@QueryMap HashMap<String, Object> params);
}
