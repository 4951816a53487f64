/*
 * Retrofit service for circles: category and sub-category lists, first and further pages of circle
 * posts and of comments, details, likes, view counts, commenting and publishing. Each call returns
 * a cold RxJava Observable, so no request is sent until it is subscribed to.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
import com.smart.core.cmsdata.model.v1_1.CommentList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Query-map entries become URL query parameters, so even write actions such as diggzone and
 * commentzone carry their data in the URL; only publishzone sends a form-encoded POST body, which
 * is why its map holds strings. Each "more" endpoint returns the same model as its first-page
 * call.
 */
public interface CircleServive {
    // 圈子分类
    @GET("subsys/zone/getzoneclasslist")
    Observable<CircleTypeList> getzoneclasslist(@QueryMap HashMap<String, Object> params);

    // 圈子子分类
    @GET("subsys/zone/getzonesubtypelist")
    Observable<CircleTypeList> getzonesubtypelist(@QueryMap HashMap<String, Object> params);

    // 圈子列表
    @GET("subsys/zone/getzoneinfolist")
    Observable<CircleItem> getzoneinfolist(@QueryMap Map<String, Object> params);

    // 圈子列表更多
    @GET("subsys/zone/getzoneinfolistmore")
    Observable<CircleItem> getzoneinfolistmore(@QueryMap Map<String, Object> params);

    // 圈子详情
    @GET("subsys/zone/getdetail")
    Observable<CircleDetail> getdetail(@QueryMap Map<String, Object> params);

    // 点赞或取消
    @GET("subsys/zone/diggzone")
    Observable<BaseInfo> diggzone(@QueryMap Map<String, Object> params);

    // 浏览数加1
    @GET("subsys/zone/viewzone")
    Observable<BaseInfo> viewzone(@QueryMap HashMap<String, Object> params);

    // 评论
    @GET("subsys/zone/commentzone")
    Observable<BaseInfo> commentzone(@QueryMap HashMap<String, Object> params);

    // 评论列表
    @GET("subsys/zone/getzonecomment")
    Observable<CommentList> getzonecomment(@QueryMap HashMap<String, Object> params);

    // 评论列表更多
    @GET("subsys/zone/getzonecommentmore")
    Observable<CommentList> getzonecommentmore(@QueryMap HashMap<String, Object> params);

    // 发布
    @FormUrlEncoded
    @POST("subsys/zone/publishzone")
    Observable<BaseInfo> publishzone(@FieldMap Map<String, String> params);
}
