/*
 * Retrofit service for live streams: the stream list, a stream's programme schedule, view
 * counting, commenting and the paged comment list.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Every call, commentlive included, sends its data as query parameters of a GET.
 */
public interface LiveServive {
    // 直播列表（type: video/audio）
    @GET("subsys/live/getlist")
    Observable<LiveList> getList(@QueryMap Map<String, Object> params);

    // 节目单
    @GET("subsys/live/getplaybill")
    Observable<ProgramInfoList> getplaybill(@QueryMap Map<String, Object> params);

    // 浏览数加1
    @GET("subsys/live/viewlive")
    Observable<BaseInfo> viewlive(@QueryMap HashMap<String, Object> params);

    // 评论
    @GET("subsys/live/commentlive")
    Observable<BaseInfo> commentlive(@QueryMap HashMap<String, Object> params);

    // 评论列表
    @GET("subsys/live/getlivecomment")
    Observable<CommentList> getlivecomment(@QueryMap HashMap<String, Object> params);

    /**
     * Further pages of the live comment list, in the same model as getlivecomment.
     */
    @GET("subsys/live/getlivecommentmore")
    Observable<CommentList> getlivecommentmore(@QueryMap HashMap<String, Object> params);
}
