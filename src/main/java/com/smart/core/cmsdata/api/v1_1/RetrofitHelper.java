/*
 * Builds typed API clients for the back-end services. Each public getter passes a service
 * interface and a base URL to CreateApi, which wraps them in a new Retrofit instance around the
 * one OkHttpClient built by the static initializer. All those clients therefore share its
 * interceptors, timeouts, connection pool and dispatcher, and Cancel reaches all of their calls.
 * Results are exposed as RxJava 2 types, with JSON bodies converted by Gson.
 */
package com.smart.core.cmsdata.api.v1_1;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.smart.core.cmsdata.api.v1_1.service.ApitokenService;
import com.smart.core.cmsdata.api.v1_1.service.CircleServive;
import com.smart.core.cmsdata.api.v1_1.service.CommmonService;
import com.smart.core.cmsdata.api.v1_1.service.CreditAPI;
import com.smart.core.cmsdata.api.v1_1.service.IndexService;
import com.smart.core.cmsdata.api.v1_1.service.LiveServive;
import com.smart.core.cmsdata.api.v1_1.service.LminfolistService;
import com.smart.core.cmsdata.api.v1_1.service.MemberInfoService;
import com.smart.core.cmsdata.api.v1_1.service.MyHelpService;
import com.smart.core.cmsdata.api.v1_1.service.SignServive;
import com.smart.core.cmsdata.api.v1_1.service.StartImgService;
import com.smart.core.cmsdata.api.v1_1.service.UploadService;
import com.smart.core.cmsdata.api.v1_1.service.UserService;
import com.smart.core.cmsdata.api.v1_1.service.WeiBoUserService;
import com.smart.core.cmsdata.api.v1_1.service.WeiXinService;
import com.smart.core.cmsdata.api.v1_1.service.WeiXinUserService;
import com.smart.core.cmsdata.api.v1_1.service.XWMServive;
import com.smart.core.newlife.NewLifeService;
import com.smart.core.tools.CommonUtil;
import com.smart.daozheng.app.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    /**
     * Set once by the static block, which runs on first use of the class, so no getter or Cancel
     * can see it null.
     */
    private static OkHttpClient mOkHttpClient;

    static {
        InitOkHttpClient();
    }

    /**
     * Cancels every queued and running call on the shared dispatcher, for all services made by
     * CreateApi, not only one caller's requests.
     */
    public static void Cancel() {
        mOkHttpClient.dispatcher().cancelAll();
    }

    /**
     * A new Retrofit and proxy are built on each call. Relative method paths are appended to the
     * base path, e.g. base path v1_1/ plus news/getlminfolist gives v1_1/news/getlminfolist.
     */
    private static <T> T CreateApi(Class<T> cls, String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        T t = retrofit.create(cls);
        return t;
    }

    /**
     * No client() is set here, so Retrofit supplies its own default OkHttpClient. None of the
     * interceptors or timeouts below apply, and Cancel does not reach these calls.
     */
    private static <T> T CreateDefaultApi(Class<T> cls, String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        T t = retrofit.create(cls);
        return t;
    }

    public static ApitokenService GetTokenAPI() {
        return CreateApi(ApitokenService.class, BaseUrls.CMS_BASE_URL);
    }

    //初始化一个OkHttpClient对象
    private static void InitOkHttpClient() {
        // The callback discards each message, so the HEADERS-level lines this interceptor produces
        // are not written anywhere.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Reached from the static block under class initialization, which the JVM serializes; the
        // checks and lock guard any later call.
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    // Application interceptors run in the order added, so logging sees the request
                    // before UserAgentInterceptor swaps its User-Agent. The network interceptors
                    // run CacheInterceptor before StethoInterceptor. A connect may take 20 s, and
                    // each read or write 10 s.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(logging)
                            .addNetworkInterceptor(new CacheInterceptor())
                            .addNetworkInterceptor(new StethoInterceptor())
                            .retryOnConnectionFailure(true)
                            // 连接超时
                            .connectTimeout(20, TimeUnit.SECONDS)
                            // 设置写超时
                            .writeTimeout(10, TimeUnit.SECONDS)
                            // 读取超时
                            .readTimeout(10, TimeUnit.SECONDS)
                            // 设置userAgent
                            .addInterceptor(new UserAgentInterceptor())
                            .build();
                }
            }
        }
    }

    /*
    获取用户信息
     */
    public static UserService LoginAPI() {
        return CreateApi(UserService.class, BaseUrls.CMS_BASE_URL);
    }

    public static MemberInfoService UpdateuserAPI() {
        return CreateApi(MemberInfoService.class, BaseUrls.CMS_BASE_URL);
    }

    public static CommmonService getCommonAPI() {
        return CreateApi(CommmonService.class, BaseUrls.CMS_BASE_URL);
    }

    public static IndexService getIndexAPI() {

        return CreateApi(IndexService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * The caller chooses the host here; apiurl must be non-null, parseable and end in '/', or
     * Retrofit throws while building.
     */
    public static IndexService getIndexAPI(String apiurl) {

        return CreateApi(IndexService.class, apiurl);
    }

    public static LiveServive getLiveAPI() {
        return CreateApi(LiveServive.class, BaseUrls.CMS_BASE_URL);
    }

    public static LminfolistService getLminfolistAPI() {
        return CreateApi(LminfolistService.class, BaseUrls.CMS_BASE_URL);
    }

    public static CreditAPI getCreditAPI() {
        return CreateApi(CreditAPI.class, BaseUrls.CMS_BASE_URL);
    }

    public static CircleServive getCircleAPI() {
        return CreateApi(CircleServive.class, BaseUrls.CMS_BASE_URL);
    }

    public static NewLifeService getLifeAPI() {
        return CreateApi(NewLifeService.class, BaseUrls.CMS_BASE_URL);
    }

    public static StartImgService getImgAPI() {
        return CreateApi(StartImgService.class, BaseUrls.CMS_BASE_URL);
    }

    public static SignServive getSignAPI() {
        return CreateApi(SignServive.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * UploadService is bound to three base URLs here and in the two MMP getters. Its paths that
     * start with '/' resolve from the host root, so for them only host and port count.
     */
    public static UploadService getUploadAPI() {
        return CreateApi(UploadService.class, BaseUrls.CMS_UPLOAD_URL);
    }

    public static WeiBoUserService getWeiBoUserAPI() {
        // These hosts are written inline rather than taken from BaseUrls, yet still use the shared
        // client and its User-Agent.
        return CreateApi(WeiBoUserService.class, "https://api.weibo.com/2/");
    }

    public static WeiXinService getWeiXinTokenAPI() {
        return CreateApi(WeiXinService.class, "https://api.weixin.qq.com/sns/oauth2/");
    }

    public static WeiXinUserService getWeiXinUserAPI() {
        return CreateApi(WeiXinUserService.class, "https://api.weixin.qq.com/sns/");
    }

    public static XWMServive getXWMAPI() {
        return CreateApi(XWMServive.class, BaseUrls.XWM_BASE_URL);
    }

    public static MyHelpService getMyHelpAPI() {
        return CreateApi(MyHelpService.class, BaseUrls.CMS_BASE_URL);
    }

    public static UploadService MMPListAPI() {
        return CreateApi(UploadService.class, BaseUrls.MMP_LIST_URL);
    }

    public static UploadService MMPUploadAPI() {
        return CreateApi(UploadService.class, BaseUrls.MMP_UPLOAD_URL);
    }

    //云端响应头拦截器，用来配置缓存策略
    public static class CacheInterceptor implements Interceptor {
        /**
         * Private, so only RetrofitHelper creates it, as a network interceptor.
         */
        private CacheInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Connectivity is read through the application instance on each request, and the
            // chosen CacheControl replaces the caller's.
            boolean isConnected = CommonUtil.isNetworkAvailable(MyApplication.getInstance());
            if (!isConnected) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }
            // Connectivity is checked again after the response, so the header rewrite follows the
            // state at that moment, which may differ from the first check.
            Response response = chain.proceed(request);
            boolean isConnected2 = CommonUtil.isNetworkAvailable(MyApplication.getInstance());
            if (isConnected2) {
                int maxAge = 3600; // read from cache for 1 hour
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        // 配置缓存策略
                        .build();
            } else {
                // 60 * 60 * 24 = 86400, so the header reads public, only-if-cached,
                // max-stale=86400, accepting a copy up to a day past expiry.
                int maxStale = 60 * 60 * 24; // tolerate 1-day stale
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            return response;
        }
    }

    public static class UserAgentInterceptor implements Interceptor {
        private UserAgentInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Removing before adding leaves exactly one value, COMMON_UA_STR. OkHttp adds its own
            // default only when none is present, so it keeps this one.
            Request request = chain.request().newBuilder()
                    .removeHeader("User-Agent").addHeader("User-Agent", BaseUrls.COMMON_UA_STR)
                    .build();
            return chain.proceed(request);
        }
    }
}
