/*
 * Declares the life-channel endpoints for Retrofit as paths relative to the Retrofit base URL.
 * Each call returns an RxJava Observable of the parsed response. @QueryMap methods send the map
 * entries as URL query parameters. commentside instead posts them as form fields, using
 * @FormUrlEncoded with @FieldMap. Callers build the maps themselves, including any signing fields.
 */
package com.smart.core.newlife;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface NewLifeService {
    // 生活頻道分类
    @GET("subsys/newside/getsidesubtypelist")
    Observable<ListSideData> getsidesubtypelist(@QueryMap Map<String, Object> params);

    // 生活頻道列表
    @GET("subsys/newside/getsidelist")
    Observable<NewLifeData> getsidelist(@QueryMap HashMap<String, Object> params);

    //获取商圈列表
    @GET("subsys/newside/getinfolistbycid")
    Observable<ShopData> getinfolistbycid(@QueryMap HashMap<String, Object> params);

    //获取商圈列表信息更多
    @GET("subsys/newside/getinfolistmore")
    Observable<ShopMoreData> getinfolistmore(@QueryMap HashMap<String, Object> params);

    // 生活頻道資訊詳情
    @GET("subsys/newside/getdetail")
    Observable<NewLifeDetail> getdetail(@QueryMap HashMap<String, Object> params);
    // 生活評論第一屆列表
    @GET("subsys/newside/getsidecomment")
    Observable<CommentList> getsidecomment(@QueryMap HashMap<String, Object> params);

    // 生活評論更多列表
    @GET("subsys/newside/getsidecommentmore")
    Observable<CommentList> getsidecommentmore(@QueryMap HashMap<String, Object> params);

    //点赞或取消
    @GET("subsys/newside/diggside")
    Observable<BaseInfo> diggside(@QueryMap HashMap<String, Object> params);

    //获取用户对资讯的点赞关注情况
    @GET("subsys/newside/getsideuserinfo")
    Observable<Digginfo> getsideuserinfo(@QueryMap HashMap<String, Object> params);

    //收藏资讯
    @GET("subsys/newside/favoriteside")
    Observable<BaseInfo> favoriteside(@QueryMap HashMap<String, Object> params);

    //生活评论
    @FormUrlEncoded
    @POST("subsys/newside/commentside")
    Observable<BaseInfo> commentside(@FieldMap Map<String, Object> params);

    //分享回调
    @GET("subsys/newside/shareside")
    Observable<BaseInfo> shareside(@QueryMap HashMap<String, Object> params);

    //浏览数加1
    @GET("subsys/newside/viewside")
    Observable<BaseInfo> viewside(@QueryMap HashMap<String, Object> params);

    /**
     * First page of search results. NewLifeSearchFragment sends key, resultkey and signing fields,
     * and treats status 1 as success.
     */
    @GET("subsys/newside/searchinfolist")
    Observable<ShopMoreData> lifesearchinfolist(@QueryMap HashMap<String, Object> params);

    /**
     * Next page of search results. It takes the same parameters plus id, the id of the last item
     * already shown.
     */
    @GET("subsys/newside/searchinfomore")
    Observable<ShopMoreData> lifesearchinfomore(@QueryMap HashMap<String, Object> params);

}
