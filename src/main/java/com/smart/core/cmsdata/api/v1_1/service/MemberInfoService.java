/*
 * Retrofit service for the signed-in user's own data: password and profile edits, account
 * cancellation, and four personal lists. Each list (comments, favourites, likes, view history) has
 * a first-page call, a "more" call, a delete call for one entry and a clear call for all entries.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Only the three account edits are form-encoded POSTs; the list, delete and clear calls pass their
 * data as GET query parameters.
 */
public interface MemberInfoService {
    // 修改密码（oldpwd、newpwd 为 md5）
    @FormUrlEncoded
    @POST("user/update")
    Observable<BaseInfo> Update(@FieldMap Map<String, String> params);

    // 修改资料（type 为字段名，value 为新值）
    @FormUrlEncoded
    @POST("user/updateinfo")
    Observable<BaseInfo> UpdateInfo(@FieldMap Map<String, String> params);

    // 注销账号
    @FormUrlEncoded
    @POST("user/cancellation")
    Observable<BaseInfo> cancellation(@FieldMap Map<String, String> params);

    // 我的评论
    @GET("user/getmycomment")
    Observable<CollectList> getmycomment(@QueryMap Map<String, Object> params);

    /**
     * Further pages of my comments.
     */
    @GET("user/getmycommentmore")
    Observable<CollectList> getmycommentmore(@QueryMap Map<String, Object> params);

    /**
     * Deletes one of my comments.
     */
    @GET("user/deletecomment")
    Observable<BaseInfo> deletecomment(@QueryMap Map<String, Object> params);

    /**
     * Deletes one reply under a comment.
     */
    @GET("user/deletecommentreply")
    Observable<BaseInfo> deletecommentreply(@QueryMap HashMap<String, Object> params);

    /**
     * Clears all my comments.
     */
    @GET("user/clearcomment")
    Observable<BaseInfo> clearcomment(@QueryMap Map<String, Object> params);

    // 我的收藏
    @GET("user/getmyfavorite")
    Observable<CollectList> getmyfavorite(@QueryMap HashMap<String, Object> params);

    /**
     * Further pages of my favourites.
     */
    @GET("user/getmyfavoritemore")
    Observable<CollectList> getmyfavoritemore(@QueryMap HashMap<String, Object> params);

    /**
     * Deletes one favourite.
     */
    @GET("user/deletefav")
    Observable<BaseInfo> deletefav(@QueryMap HashMap<String, Object> params);

    /**
     * Clears all favourites.
     */
    @GET("user/clearfav")
    Observable<BaseInfo> clearfav(@QueryMap HashMap<String, Object> params);

    // 我的点赞
    @GET("user/getmydigg")
    Observable<CollectList> getmydigg(@QueryMap HashMap<String, Object> params);

    /**
     * Further pages of my likes.
     */
    @GET("user/getmydiggmore")
    Observable<CollectList> getmydiggmore(@QueryMap HashMap<String, Object> params);

    /**
     * Deletes one like.
     */
    @GET("user/deletedigg")
    Observable<BaseInfo> deletedigg(@QueryMap HashMap<String, Object> params);

    /**
     * Clears all likes.
     */
    @GET("user/cleardigg")
    Observable<BaseInfo> cleardigg(@QueryMap HashMap<String, Object> params);

    // 浏览历史
    @GET("user/getmyview")
    Observable<CollectList> getmyview(@QueryMap HashMap<String, Object> params);

    /**
     * Further pages of my view history.
     */
    @GET("user/getmyviewmore")
    Observable<CollectList> getmyviewmore(@QueryMap HashMap<String, Object> params);

    /**
     * Deletes one history entry.
     */
    @GET("user/deleteview")
    Observable<BaseInfo> deleteview(@QueryMap HashMap<String, Object> params);

    /**
     * Clears the whole view history.
     */
    @GET("user/clearview")
    Observable<BaseInfo> clearview(@QueryMap HashMap<String, Object> params);
}
