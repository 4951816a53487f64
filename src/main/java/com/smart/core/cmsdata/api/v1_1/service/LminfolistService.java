/*
 * Declares the news, comment, special and subsys/side endpoints as a Retrofit interface that
 * RetrofitHelper.getLminfolistAPI binds to the CMS base URL. Each relative path is appended to
 * that base URL. GET methods send their map as query parameters, and the @FormUrlEncoded POSTs
 * send it as a form body. Gson fills the returned Observable from the JSON reply, and no request
 * is made until something subscribes. Parameter keys are not fixed here, so each caller supplies
 * the names the server expects.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.KeywordList;
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.cmsdata.model.v1_1.SubjectInfo;
import com.smart.core.cmsdata.model.v1_1.TVListBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LminfolistService {

    /**
     * Retrofit turns map values into strings. A null map, key or value makes it throw
     * IllegalArgumentException before anything is sent, so absent parameters must be left out
     * rather than mapped to null.
     */
    @GET("news/getlminfolist")
    Observable<LmInforList> getcolinfoList(@QueryMap Map<String, Object> params);
    /**
     * Parses into the same LmInforList model as getcolinfoList.
     */
    @GET("news/getsublmlist")
    Observable<LmInforList> getsublmlist(@QueryMap Map<String, Object> params);

    @GET("news/getnewsdetail")
    Observable<NewsDetailInfo> getnewsdetail(@QueryMap Map<String, Object> params);
    @GET("news_user/getnewsuserinfo")
    Observable<Digginfo> getnewsuserinfo(@QueryMap Map<String, Object> params);

    @GET("news/getrelatelist")
    Observable<NewsInfoList> getrelatelist(@QueryMap Map<String, Object> params);

    @GET("news/getlminfomore")
    Observable<NewsInfoList> getNewsMoreList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("news_user/commentnews")
    Observable<BaseInfo> commentnews(@FieldMap Map<String, Object> signUpModel);

    /**
     * These news_user calls go out as GET with their map in the query string and return only a
     * BaseInfo.
     */
    @GET("news_user/favoritenews")
    Observable<BaseInfo> favoritenews(@QueryMap Map<String, Object> params);

    @GET("news_user/diggnews")
    Observable<BaseInfo> diggnews(@QueryMap Map<String, Object> params);

    /**
     * viewnews and sharenews take HashMap rather than Map, so a caller holding another Map type
     * must copy it first.
     */
    @GET("news_user/viewnews")
    Observable<BaseInfo> viewnews(@QueryMap HashMap<String, Object> params);

    @GET("news_user/sharenews")
    Observable<BaseInfo> sharenews(@QueryMap HashMap<String, Object> params);

    @GET("news_user/getnewscomment")
    Observable<CommentList> getnewscomment(@QueryMap Map<String, Object> params);
    @GET("news_user/getnewscommentmore")
    Observable<CommentList> getnewscommentmore(@QueryMap Map<String, Object> params);
    /**
     * Uses the reply/ path instead of news_user/, with the same form-body rules as commentnews.
     */
    @FormUrlEncoded
    @POST("reply/replycomment")
    Observable<BaseInfo> replycomment(@FieldMap Map<String, Object> signUpModel);
    /**
     * The special/ calls parse into three models: SubjectContent, SubjectInfo, and NewsInfoList
     * for getallspecialinfomore.
     */
    @GET("special/getspeciallist")
    Observable<SubjectContent> getspeciallist(@QueryMap HashMap<String, Object> params);

    @GET("special/getallspecialinfolist")
    Observable<SubjectInfo> getallspecialinfolist(@QueryMap HashMap<String, Object> params);
    @GET("special/getallspecialinfomore")
    Observable<NewsInfoList> getallspecialinfomore(@QueryMap HashMap<String, Object> params);
    @GET("subsys/Moduler/getmodulerlist")
    Observable<ColInfoList>getmodulerlist(@QueryMap HashMap<String, Object> params);

    /**
     * Unlike commentnews, this form POST accepts only String values.
     */
    @FormUrlEncoded
    @POST("subsys/side/commentside")
    Observable<BaseInfo> commentside(@FieldMap Map<String, String> signUpModel);
    @GET("subsys/side/viewside")
    Observable<BaseInfo> viewside(@QueryMap Map<String, Object> params);
    /**
     * diggcomment sits under comment/ while diggcommentreply sits under reply/; both return
     * BaseInfo.
     */
    @GET("comment/diggcomment")
    Observable<BaseInfo> diggcomment(@QueryMap Map<String, Object> params);

    @GET("subsys/side/getsidecomment")
    Observable<CommentList> getsidecomment(@QueryMap Map<String, Object> params);

    @GET("subsys/side/getsidecommentmore")
    Observable<CommentList> getsidecommentmore(@QueryMap Map<String, Object> params);

    @GET("subsys/side/diggside")
    Observable<BaseInfo> diggside(@QueryMap Map<String, Object> params);

    @GET("subsys/side/favoriteside")
    Observable<BaseInfo> favoriteside(@QueryMap Map<String, Object> params);
    @GET("subsys/side/getsideuserinfo")
    Observable<Digginfo> getsideuserinfo(@QueryMap Map<String, Object> params);
    @GET("reply/diggcommentreply")
    Observable<BaseInfo> diggcommentreply(@QueryMap HashMap<String, Object> params);
    /**
     * Shares its name with MyHelpService.getdetail but calls subsys/side/getdetail and parses
     * LifeDetail.
     */
    @GET("subsys/side/getdetail")
    Observable<LifeDetail> getdetail(@QueryMap Map<String, Object> params);
    /**
     * Retrofit sends the path exactly as written, so Dz_live keeps its capital D.
     */
    @GET("Dz_live/getindexinfo")
    Observable<TVListBean> getTVindexinfo(@QueryMap HashMap<String, Object> params);
    /**
     * getsidelist and getinfolistbycid parse into LifeData, while the more and search side calls
     * below parse into LifeItems.
     */
    @GET("subsys/side/getsidelist")
    Observable<LifeData> getsidelist(@QueryMap HashMap<String, Object> params);
    @GET("subsys/side/getinfolistbycid")
    Observable<LifeData> getinfolistbycid(@QueryMap HashMap<String, Object> params);
    @GET("subsys/side/getinfolistmore")
    Observable<LifeItems> getinfolistmore(@QueryMap HashMap<String, Object> params);
    @GET("subsys/side/searchinfolist")
    Observable<LifeItems> lifesearchinfolist(@QueryMap HashMap<String, Object> params);
    @GET("subsys/side/searchinfomore")
    Observable<LifeItems> lifesearchinfomore(@QueryMap HashMap<String, Object> params);
    /**
     * Only gethotsearchlist accepts any Map; the news search calls after it require a HashMap.
     */
    @GET("news/gethotsearchlist")
    Observable<KeywordList> gethotsearchlist(@QueryMap Map<String, Object> params);
    @GET("news/searchinfolist")
    Observable<NewsInfoList> searchinfolist(@QueryMap HashMap<String, Object> params);
    @GET("news/searchinfomore")
    Observable<NewsInfoList> searchinfomore(@QueryMap HashMap<String, Object> params);
    /**
     * Reuses the LmInforList model of the column list calls.
     */
    @GET("news/getactivelist")
    Observable<LmInforList> getactivelist(@QueryMap HashMap<String, Object> params);
}
