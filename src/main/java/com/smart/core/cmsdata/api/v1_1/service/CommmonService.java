/*
 * Retrofit service for the replies under one comment, first page and further pages.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.ReplyList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The first page is parsed as ReplyList and further pages as CommentList, so callers handle two
 * models for one list.
 */
public interface CommmonService {
    // 评论的回复列表
    @GET("reply/getcommentreplys")
    Observable<ReplyList> getcommentreplys(@QueryMap HashMap<String, Object> params);

    // 评论的回复列表更多
    @GET("reply/getcommentreplymore")
    Observable<CommentList> getcommentreplymore(@QueryMap HashMap<String, Object> params);
}
