package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.xwmcenter.RecruitDetail;
import com.smart.core.xwmcenter.XWMGettownlist;
import com.smart.core.xwmcenter.XWMIndexList;
import com.smart.core.xwmcenter.XWMLiveInfo;
import com.smart.core.xwmcenter.XWMLmInforList;
import com.smart.core.xwmcenter.XWMMyJoinList;
import com.smart.core.xwmcenter.XWMNewsInforList;
import com.smart.core.xwmcenter.XWMOrderDetail;
import com.smart.core.xwmcenter.XWMOrderList;
import com.smart.core.xwmcenter.XWMServicetype;
import com.smart.core.xwmcenter.XWMVolunterInfoBean;
import com.smart.core.xwmcenter.XWMWapInfo;
import com.smart.core.xwmcenter.XWMmyOrderList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 新时代文明实践（志愿服务）中心接口。
 */
public interface XWMServive {
    // ===== 首页 =====
    // 导航栏目
    @GET("subsys/xwm/getindexnavlist")
    Observable<ColInfoList> getindexnavlist(@QueryMap HashMap<String, Object> params);

    // 首页
    @GET("subsys/xwm/getindexinfo")
    Observable<XWMIndexList> getindexinfo(@QueryMap HashMap<String, Object> params);

    // 首页新闻更多
    @GET("subsys/xwm/getindexinfomore")
    Observable<NewsInfoList> getindexinfomore(@QueryMap HashMap<String, Object> params);


    // ===== 栏目 =====
    // 子栏目列表
    @GET("subsys/xwm/getsublmlist")
    Observable<XWMLmInforList> getsublmlist(@QueryMap HashMap<String, Object> params);

    // 栏目新闻列表
    @GET("subsys/xwm/getlminfolist")
    Observable<XWMNewsInforList> getlminfolist(@QueryMap HashMap<String, Object> params);

    // 栏目新闻更多
    @GET("subsys/xwm/getlminfomore")
    Observable<NewsInfoList> getlminfomore(@QueryMap HashMap<String, Object> params);


    // ===== 新闻 =====
    // 新闻详情
    @GET("subsys/xwm/getnewsdetail")
    Observable<NewsDetailInfo> getnewsdetail(@QueryMap Map<String, Object> params);

    // 用户对新闻的点赞收藏情况
    @GET("subsys/xwm/getnewsuserinfo")
    Observable<Digginfo> getnewsuserinfo(@QueryMap HashMap<String, Object> params);

    // 相关新闻
    @GET("subsys/xwm/getrelatelist")
    Observable<NewsInfoList> getrelatelist(@QueryMap HashMap<String, Object> params);

    // 评论列表
    @GET("subsys/xwm/getnewscomment")
    Observable<CommentList> getnewscomment(@QueryMap HashMap<String, Object> params);

    // 评论列表更多
    @GET("subsys/xwm/getnewscommentmore")
    Observable<CommentList> getnewscommentmore(@QueryMap HashMap<String, Object> params);

    // 评论
    @FormUrlEncoded
    @POST("subsys/xwm/commentnews")
    Observable<BaseInfo> commentnews(@FieldMap Map<String, Object> params);

    // 点赞或取消
    @GET("subsys/xwm/diggnews")
    Observable<BaseInfo> diggnews(@QueryMap HashMap<String, Object> params);

    // 收藏或取消
    @GET("subsys/xwm/favoritenews")
    Observable<BaseInfo> favoritenews(@QueryMap HashMap<String, Object> params);

    // 浏览数加1
    @GET("subsys/xwm/viewnews")
    Observable<BaseInfo> viewnews(@QueryMap HashMap<String, Object> params);

    // 分享回调
    @GET("subsys/xwm/sharenews")
    Observable<BaseInfo> sharenews(@QueryMap Map<String, Object> params);

    // 外链详情
    @GET("subsys/xwm/getlinkdetail")
    Observable<XWMWapInfo> getlinkdetail(@QueryMap HashMap<String, Object> params);

    // 直播活动详情
    @GET("subsys/xwm/getzbacdetail")
    Observable<XWMLiveInfo> getzbacdetail(@QueryMap HashMap<String, Object> params);

    // 招募活动详情
    @GET("subsys/xwm/getzmacdetail")
    Observable<RecruitDetail> getzmacdetail(@QueryMap HashMap<String, Object> params);

    // 报名招募活动
    @FormUrlEncoded
    @POST("subsys/xwm/signup")
    Observable<BaseInfo> signup(@FieldMap Map<String, String> params);


    // ===== 志愿者 =====
    // 服务类型
    @GET("subsys/xwm/getservicetypes")
    Observable<XWMServicetype> getservicetypes(@QueryMap Map<String, Object> params);

    // 志愿组织
    @GET("subsys/xwm/getorglist")
    Observable<XWMServicetype> getorglist(@QueryMap Map<String, Object> params);

    // 乡镇列表
    @GET("subsys/xwm/gettownlist")
    Observable<XWMGettownlist> gettownlist(@QueryMap Map<String, Object> params);

    // 注册志愿者
    @GET("subsys/xwm/register")
    Observable<BaseInfo> register(@QueryMap Map<String, Object> params);

    // 志愿者资料
    @GET("subsys/xwm/getvolunteerinfo")
    Observable<XWMVolunterInfoBean> getvolunteerinfo(@QueryMap HashMap<String, Object> params);

    // 修改志愿者资料（type 为字段名，value 为新值）
    @FormUrlEncoded
    @POST("subsys/xwm/updatevolunteer")
    Observable<BaseInfo> updatevolunteer(@FieldMap Map<String, String> params);

    // 我参与的活动
    @GET("subsys/xwm/getmysignup")
    Observable<XWMMyJoinList> getmysignup(@QueryMap HashMap<String, Object> params);

    // 我参与的活动更多（lid 为最后一项 id）
    @GET("subsys/xwm/getmysignupmore")
    Observable<XWMMyJoinList> getmysignupmore(@QueryMap HashMap<String, Object> params);


    // ===== 服务（点单） =====
    // 提交服务需求
    @GET("subsys/xwm/needservice")
    Observable<BaseInfo> needservice(@QueryMap HashMap<String, Object> params);

    // 待接单的需求
    @GET("subsys/xwm/getneedservicelist")
    Observable<XWMOrderList> getneedservicelist(@QueryMap HashMap<String, Object> params);

    // 需求详情
    @GET("subsys/xwm/getservicedetail")
    Observable<XWMOrderDetail> getservicedetail(@QueryMap HashMap<String, Object> params);

    // 接单
    @FormUrlEncoded
    @POST("subsys/xwm/provideservice")
    Observable<BaseInfo> provideservice(@FieldMap Map<String, String> params);

    // 完成服务
    @FormUrlEncoded
    @POST("subsys/xwm/finishservice")
    Observable<BaseInfo> finishService(@FieldMap Map<String, String> params);

    // 评价服务
    @FormUrlEncoded
    @POST("subsys/xwm/evaluate")
    Observable<BaseInfo> evaluate(@FieldMap Map<String, String> params);

    // 我提交的需求
    @GET("subsys/xwm/getmyservice")
    Observable<XWMmyOrderList> getmyservice(@QueryMap HashMap<String, Object> params);

    // 我提交的需求更多（lid 为最后一项 id）
    @GET("subsys/xwm/getmyservicemore")
    Observable<XWMmyOrderList> getmyservicemore(@QueryMap HashMap<String, Object> params);

    // 我接的服务
    @GET("subsys/xwm/getvolservice")
    Observable<XWMmyOrderList> getvolservice(@QueryMap HashMap<String, Object> params);

    // 我接的服务更多（lid 为最后一项 id）
    @GET("subsys/xwm/getvolservicemore")
    Observable<XWMmyOrderList> getvolservicemore(@QueryMap HashMap<String, Object> params);
}
